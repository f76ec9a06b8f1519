/*
 * Abstract holder for thirty-two views of one list-item layout, exposed as public final fields set
 * once in the protected constructor. Static inflate methods create the concrete binding registered
 * for that layout, using either the default component or one the caller supplies. A subclass
 * passes every view by position, so its argument list must match this parameter order exactly.
 * CircleImageProfileView is the only custom view type; the rest are platform widgets and one
 * ConstraintLayout.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

/**
 * No binding variables or expressions are declared here; executeBindings and the other abstract
 * ViewDataBinding methods are left to the concrete subclass.
 */
public abstract class PinListItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The fields are final and assigned only in the constructor, so callers can read them but a
     * view can never be swapped after construction.
     */
    public final android.widget.ImageView arrowImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView titleText;
    public final android.widget.LinearLayout actionsLayout;
    public final android.widget.TextView dateText;
    public final android.widget.TextView countText;
    public final android.widget.TextView rankText;
    public final android.widget.LinearLayout badgeLayout;
    public final android.widget.TextView viewText;
    public final android.widget.ImageView clipImage;
    public final android.widget.RelativeLayout bannerLayout;
    public final android.widget.ImageView badgeImage;
    public final android.widget.FrameLayout overlayFrame;
    public final android.widget.TextView labelText;
    public final android.widget.ImageView indicatorImage;
    public final android.widget.RelativeLayout headerLayout;
    public final android.widget.TextView shareText;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView captionText;
    public final android.widget.LinearLayout containerLayout;
    public final android.widget.TextView timeText;
    /**
     * avatarView is the only field typed as CircleImageProfileView, so callers can use that
     * class's own methods on it without a cast.
     */
    public final CircleImageProfileView avatarView;
    public final android.widget.LinearLayout statsLayout;
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView statsText;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.LinearLayout secondaryLayout;
    /**
     * tagLayout is the only ConstraintLayout here; the other containers are LinearLayout,
     * RelativeLayout or FrameLayout.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout tagLayout;
    public final android.widget.ImageView thumbnailImage;
    public final android.widget.TextView endText;
    public final android.widget.LinearLayout endLayout;
    public final android.widget.TextView contentText;

    /**
     * Many parameters share a type, TextView most of all, so a misordered subclass call still
     * compiles and simply puts views into the wrong fields.
     */
    protected PinListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView arrowImage, android.widget.TextView nameText, android.widget.TextView titleText
        , android.widget.LinearLayout actionsLayout, android.widget.TextView dateText, android.widget.TextView countText
        , android.widget.TextView rankText, android.widget.LinearLayout badgeLayout, android.widget.TextView viewText
        , android.widget.ImageView clipImage, android.widget.RelativeLayout bannerLayout
        , android.widget.ImageView badgeImage, android.widget.FrameLayout overlayFrame
        , android.widget.TextView labelText, android.widget.ImageView indicatorImage
        , android.widget.RelativeLayout headerLayout, android.widget.TextView shareText
        , android.widget.LinearLayout footerLayout, android.widget.TextView captionText
        , android.widget.LinearLayout containerLayout, android.widget.TextView timeText
        , CircleImageProfileView avatarView, android.widget.LinearLayout statsLayout
        , android.widget.ImageView iconImage, android.widget.TextView statsText
        , android.widget.LinearLayout contentLayout, android.widget.LinearLayout secondaryLayout
        , androidx.constraintlayout.widget.ConstraintLayout tagLayout, android.widget.ImageView thumbnailImage
        , android.widget.TextView endText, android.widget.LinearLayout endLayout, android.widget.TextView contentText
    ) {
        // ViewDataBinding is initialized before any field; it keeps the component and root and
        // sizes its observer table from the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.nameText = nameText;
        this.titleText = titleText;
        this.actionsLayout = actionsLayout;
        this.dateText = dateText;
        this.countText = countText;
        this.rankText = rankText;
        this.badgeLayout = badgeLayout;
        this.viewText = viewText;
        this.clipImage = clipImage;
        this.bannerLayout = bannerLayout;
        this.badgeImage = badgeImage;
        this.overlayFrame = overlayFrame;
        this.labelText = labelText;
        this.indicatorImage = indicatorImage;
        this.headerLayout = headerLayout;
        this.shareText = shareText;
        this.footerLayout = footerLayout;
        this.captionText = captionText;
        this.containerLayout = containerLayout;
        this.timeText = timeText;
        this.avatarView = avatarView;
        this.statsLayout = statsLayout;
        this.iconImage = iconImage;
        this.statsText = statsText;
        this.contentLayout = contentLayout;
        this.secondaryLayout = secondaryLayout;
        this.tagLayout = tagLayout;
        this.thumbnailImage = thumbnailImage;
        this.endText = endText;
        this.endLayout = endLayout;
        this.contentText = contentText;
    }

    public static PinListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PinListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding class registered for that layout, cast to this type.
        return androidx.databinding.ViewDataBinding.<PinListItemBinding>inflateInternal(inflater, com.quavalio.podbbang.R.layout.fragment_magazine_bottom_tab_community_pin_list_item, root, attachToRoot, component);
    }
}
