/*
 * Binding for the pinned reply item layout. Its fields reach the reply's pin icon, profile image
 * and badge, name, date, content, counters, action rows, media frame and footer. Unlike the other
 * abstract bindings here, it also offers static inflate methods. These inflate the layout resource
 * and return the concrete binding that data binding creates for it. The three-argument inflate
 * delegates to the four-argument one with the default component, so both paths end in a single
 * inflateInternal call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

/**
 * Abstract; instances come from inflate, which builds a concrete subclass and passes each view to
 * the constructor.
 */
public abstract class HolderReplyItemReplymentPinBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView deleteText;
    @NonNull
    public final LinearLayout deleteLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final ImageView footerImage;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final LinearLayout badgeLayout;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final TextView mediaText;
    @NonNull
    public final FrameLayout mediaFrame;
    @NonNull
    public final TextView menuText;
    @NonNull
    public final LinearLayout menuLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView pinIcon;
    /**
     * CircleImageProfileView is a custom view type, so the view handed in for the profile image
     * must be of that class.
     */
    @NonNull
    public final CircleImageProfileView profileImage;
    @NonNull
    public final LinearLayout profileLayout;
    @NonNull
    public final TextView reportText;
    @NonNull
    public final LinearLayout reportLayout;
    @NonNull
    public final TextView replyCountText;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView reportButton;
    @NonNull
    public final TextView deleteButton;

    /**
     * Views are passed in layout order, which differs from the field declaration order. Many
     * parameters share a type, so an argument out of place still compiles yet wires the wrong
     * view; reportButton and deleteButton, both TextView and passed last, could swap without any
     * error.
     */
    protected HolderReplyItemReplymentPinBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView pinIcon, TextView nameText, TextView dateText,
            LinearLayout contentLayout, TextView contentText, TextView likeCountText,
            TextView replyCountText, LinearLayout actionLayout, TextView timeText,
            LinearLayout deleteLayout, TextView deleteText, LinearLayout editLayout,
            ImageView editIcon, FrameLayout mediaFrame, TextView mediaText, LinearLayout menuLayout,
            TextView menuText, LinearLayout shareLayout, TextView shareText,
            LinearLayout reportLayout, TextView reportText, CircleImageProfileView profileImage,
            LinearLayout profileLayout, ImageView badgeImage, TextView badgeText,
            LinearLayout badgeLayout, View divider, LinearLayout footerLayout,
            ImageView footerImage, TextView footerText, LinearLayout bottomLayout,
            TextView reportButton, TextView deleteButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pinIcon = pinIcon;
        this.nameText = nameText;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.likeCountText = likeCountText;
        this.replyCountText = replyCountText;
        this.actionLayout = actionLayout;
        this.timeText = timeText;
        this.deleteLayout = deleteLayout;
        this.deleteText = deleteText;
        this.editLayout = editLayout;
        this.editIcon = editIcon;
        this.mediaFrame = mediaFrame;
        this.mediaText = mediaText;
        this.menuLayout = menuLayout;
        this.menuText = menuText;
        this.shareLayout = shareLayout;
        this.shareText = shareText;
        this.reportLayout = reportLayout;
        this.reportText = reportText;
        this.profileImage = profileImage;
        this.profileLayout = profileLayout;
        this.badgeImage = badgeImage;
        this.badgeText = badgeText;
        this.badgeLayout = badgeLayout;
        this.divider = divider;
        this.footerLayout = footerLayout;
        this.footerImage = footerImage;
        this.footerText = footerText;
        this.bottomLayout = bottomLayout;
        this.reportButton = reportButton;
        this.deleteButton = deleteButton;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent(), which is the component registered through
     * setDefaultComponent, or null if none was set. This spares callers from dealing with
     * components at all.
     */
    @NonNull
    public static HolderReplyItemReplymentPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant for callers that pass their own component; that component goes straight
     * to inflateInternal along with the layout resource id.
     */
    @NonNull
    @Deprecated
    public static HolderReplyItemReplymentPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.holder_reply_item_replyment_pin with root as parent,
        // adds the view to root only when attachToRoot is true, and returns the binding made for
        // that layout, typed through its generic return.
        return ViewDataBinding.inflateInternal(inflater, R.layout.holder_reply_item_replyment_pin, root,
                attachToRoot, component);
    }
}
