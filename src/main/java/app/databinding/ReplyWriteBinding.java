/*
 * Abstract data binding that holds thirteen views of a reply-writing layout: header and content
 * containers, a profile image, the original comment's nickname, date, text and attached image,
 * plus an input field, a count label and a submit label. It has no inflate or bind helper, so a
 * subclass constructor supplies every view in order.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ReplyWriteBinding extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final ImageView iconImage;
    public final ConstraintLayout contentRoot;
    /**
     * Uses the app's own profile image view class rather than a plain ImageView.
     */
    public final CircleImageProfileView profileImage;
    public final FrameLayout profileFrame;
    public final LinearLayout commentLayout;
    public final TextView nicknameText;
    public final TextView dateText;
    public final TextView contentText;
    public final ImageView attachImage;
    /**
     * The only editable view in the binding. The count label and submit label are separate
     * TextView fields.
     */
    public final EditText inputEditText;
    public final TextView countText;
    public final TextView submitText;

    /**
     * Arguments are matched by position. Four TextViews and several layouts sit in runs of the
     * same type, for example nicknameText, dateText and contentText, so a swapped order still
     * compiles.
     */
    protected ReplyWriteBinding(Object bindingComponent, View root, int localFieldCount,
                                LinearLayout headerLayout, ImageView iconImage,
                                ConstraintLayout contentRoot,
                                CircleImageProfileView profileImage,
                                FrameLayout profileFrame, LinearLayout commentLayout,
                                TextView nicknameText, TextView dateText,
                                TextView contentText, ImageView attachImage,
                                EditText inputEditText, TextView countText,
                                TextView submitText) {
        // localFieldCount is forwarded to ViewDataBinding, which sizes its observable-field
        // tracking from it.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.contentRoot = contentRoot;
        this.profileImage = profileImage;
        this.profileFrame = profileFrame;
        this.commentLayout = commentLayout;
        this.nicknameText = nicknameText;
        this.dateText = dateText;
        this.contentText = contentText;
        this.attachImage = attachImage;
        this.inputEditText = inputEditText;
        this.countText = countText;
        this.submitText = submitText;
    }
}
