/*
 * Holds the views of a profile item: a nested header object, name, follow, follower count,
 * subscriber and summary texts, an input field, a circular profile image with badge and arrow
 * icons, and layouts for info, stats, loading, overlay, following and the bottom area. A subclass
 * passes them to the protected constructor, which hands root and field count to ViewDataBinding
 * and then stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ProfileItemBinding extends ViewDataBinding {

    // views

    @NonNull
    public final TitleTextBinding header;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout statsLayout;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView followerCountText;
    @NonNull
    public final LinearLayout followLayout;
    /**
     * Typed as the app's CircleImageProfileView, the same class ReplyEditorBinding uses for its
     * profile images.
     */
    @NonNull
    public final CircleImageProfileView profileImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final FrameLayout overlayLayout;
    @NonNull
    public final TextView subscriberText;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView idReplyEditorPhotoUploading;

    protected ProfileItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , @NonNull TitleTextBinding header,
        TextView nameText,
        LinearLayout infoLayout,
        LinearLayout statsLayout,
        EditText inputEdit,
        FrameLayout loadingLayout,
        TextView followText,
        TextView followerCountText,
        LinearLayout followLayout,
        CircleImageProfileView profileImage,
        ImageView badgeImage,
        ImageView arrowImage,
        FrameLayout overlayLayout,
        TextView subscriberText,
        TextView summaryText,
        LinearLayout bottomLayout,
        TextView idReplyEditorPhotoUploading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.nameText = nameText;
        this.infoLayout = infoLayout;
        this.statsLayout = statsLayout;
        this.inputEdit = inputEdit;
        this.loadingLayout = loadingLayout;
        this.followText = followText;
        this.followerCountText = followerCountText;
        this.followLayout = followLayout;
        this.profileImage = profileImage;
        this.badgeImage = badgeImage;
        this.arrowImage = arrowImage;
        this.overlayLayout = overlayLayout;
        this.subscriberText = subscriberText;
        this.summaryText = summaryText;
        this.bottomLayout = bottomLayout;
        this.idReplyEditorPhotoUploading = idReplyEditorPhotoUploading;
    }

}
