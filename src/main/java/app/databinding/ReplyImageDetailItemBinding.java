/*
 * Holds the seven views of a reply row with an attached image, from
 * R.layout.holder_reply_image_detail_item: a thumbnail, name, date and content text, an image
 * layout, a circular profile image and the attached image. The protected constructor stores each
 * one once. The three-argument inflate fills in the default binding component and defers to the
 * four-argument overload, which calls inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ReplyImageDetailItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final LinearLayout imageLayout;
    @NonNull
    public final CircleImageProfileView profileImage;
    @NonNull
    public final ImageView attachImage;

    protected ReplyImageDetailItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView thumbnail, TextView nameText, TextView dateText, TextView contentText, LinearLayout imageLayout, CircleImageProfileView profileImage, ImageView attachImage) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.nameText = nameText;
        this.dateText = dateText;
        this.contentText = contentText;
        this.imageLayout = imageLayout;
        this.profileImage = profileImage;
        this.attachImage = attachImage;
    }

    /**
     * With attachToParent false, the row is returned unattached and the caller adds it; parent may
     * be null.
     */
    @NonNull
    public static ReplyImageDetailItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component argument is nullable and is forwarded unchanged with the fixed layout id.
     */
    @NonNull
    @Deprecated
    public static ReplyImageDetailItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(layoutInflater, R.layout.holder_reply_image_detail_item, parent, attachToParent, component);
    }

}
