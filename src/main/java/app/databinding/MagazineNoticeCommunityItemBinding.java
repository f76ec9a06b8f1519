/*
 * Abstract base for the fragment_magazine_notice_community_list_item layout, holding forty final
 * view references: a check box, titles, profile and avatar, action and footer rows, a thumbnail
 * area with play and duration, overlay, info, meta and extra rows, left and right columns, an
 * input row, and two ConstraintLayout Groups. A subclass maps the views and passes them to the
 * constructor, which stores each one unchanged. Callers obtain an instance through inflate, which
 * goes through inflateWithComponent and inflateInternal with this layout id.
 */
package app.databinding;

import android.view.View;

public abstract class MagazineNoticeCommunityItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every field is final and public, so views are reached directly from the binding rather than
     * through findViewById.
     */
    public final android.widget.CheckBox checkBox;
    /**
     * A ConstraintLayout Group sets visibility and elevation for all the views it references at
     * once, so hiding it hides those views together.
     */
    public final androidx.constraintlayout.widget.Group group;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    public final android.widget.LinearLayout profileLayout;
    public final android.widget.TextView nameView;
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView timeView;
    public final android.widget.TextView countView;
    /**
     * replyView, likeView and shareView are the three TextViews stored after this row container.
     */
    public final android.widget.LinearLayout actionLayout;
    public final android.widget.TextView replyView;
    public final android.widget.TextView likeView;
    public final android.widget.TextView shareView;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView moreView;
    public final android.widget.ImageView moreIcon;
    public final android.widget.RelativeLayout imageLayout;
    /**
     * playIcon, thumbnailFrame, durationView and thumbnailIcon are stored right after the
     * imageLayout RelativeLayout.
     */
    public final android.widget.ImageView playIcon;
    public final android.widget.FrameLayout thumbnailFrame;
    public final android.widget.TextView durationView;
    public final android.widget.ImageView thumbnailIcon;
    public final android.widget.RelativeLayout overlayLayout;
    public final android.widget.TextView overlayView;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.TextView infoView;
    public final android.widget.LinearLayout metaLayout;
    public final android.widget.TextView metaView;
    /**
     * The only field of a project view type; its behaviour lives in that class.
     */
    public final com.quavalio.podbbang.module.ui.image.CircleImageProfileView profileImage;
    public final android.widget.LinearLayout extraLayout;
    public final android.widget.ImageView extraIcon;
    public final android.widget.TextView extraView;
    public final android.widget.LinearLayout leftLayout;
    public final android.widget.LinearLayout rightLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * inputField, submitView, clearIcon and hintView are the input-row views stored after
     * contentLayout.
     */
    public final android.widget.EditText inputField;
    public final android.widget.TextView submitView;
    public final android.widget.ImageView clearIcon;
    public final android.widget.TextView hintView;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    /**
     * The second Group, stored after bottomLayout; like group, it sets the visibility of its
     * referenced views together.
     */
    public final androidx.constraintlayout.widget.Group bottomGroup;

    /**
     * Parameters are stored in declaration order. Many share a type, such as the TextViews
     * titleView and subtitleView, so a caller that swaps two of them still compiles but wires the
     * wrong view to the field.
     */
    protected MagazineNoticeCommunityItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, android.widget.CheckBox checkBox,
            androidx.constraintlayout.widget.Group group, android.widget.TextView titleView,
            android.widget.TextView subtitleView, android.widget.LinearLayout profileLayout,
            android.widget.TextView nameView, android.widget.ImageView avatarImage,
            android.widget.TextView timeView, android.widget.TextView countView,
            android.widget.LinearLayout actionLayout, android.widget.TextView replyView,
            android.widget.TextView likeView, android.widget.TextView shareView,
            android.widget.LinearLayout footerLayout, android.widget.TextView moreView,
            android.widget.ImageView moreIcon, android.widget.RelativeLayout imageLayout,
            android.widget.ImageView playIcon, android.widget.FrameLayout thumbnailFrame,
            android.widget.TextView durationView, android.widget.ImageView thumbnailIcon,
            android.widget.RelativeLayout overlayLayout, android.widget.TextView overlayView,
            android.widget.LinearLayout infoLayout, android.widget.TextView infoView,
            android.widget.LinearLayout metaLayout, android.widget.TextView metaView,
            com.quavalio.podbbang.module.ui.image.CircleImageProfileView profileImage,
            android.widget.LinearLayout extraLayout, android.widget.ImageView extraIcon,
            android.widget.TextView extraView, android.widget.LinearLayout leftLayout,
            android.widget.LinearLayout rightLayout,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.widget.EditText inputField, android.widget.TextView submitView,
            android.widget.ImageView clearIcon, android.widget.TextView hintView,
            androidx.constraintlayout.widget.ConstraintLayout bottomLayout,
            androidx.constraintlayout.widget.Group bottomGroup) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments mirror the parameter list one to one; a new view needs a field, a
        // parameter and an assignment here, plus a matching argument in each subclass.
        this.checkBox = checkBox;
        this.group = group;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.profileLayout = profileLayout;
        this.nameView = nameView;
        this.avatarImage = avatarImage;
        this.timeView = timeView;
        this.countView = countView;
        this.actionLayout = actionLayout;
        this.replyView = replyView;
        this.likeView = likeView;
        this.shareView = shareView;
        this.footerLayout = footerLayout;
        this.moreView = moreView;
        this.moreIcon = moreIcon;
        this.imageLayout = imageLayout;
        this.playIcon = playIcon;
        this.thumbnailFrame = thumbnailFrame;
        this.durationView = durationView;
        this.thumbnailIcon = thumbnailIcon;
        this.overlayLayout = overlayLayout;
        this.overlayView = overlayView;
        this.infoLayout = infoLayout;
        this.infoView = infoView;
        this.metaLayout = metaLayout;
        this.metaView = metaView;
        this.profileImage = profileImage;
        this.extraLayout = extraLayout;
        this.extraIcon = extraIcon;
        this.extraView = extraView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.submitView = submitView;
        this.clearIcon = clearIcon;
        this.hintView = hintView;
        this.bottomLayout = bottomLayout;
        this.bottomGroup = bottomGroup;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the component. With attachToRoot false, root only supplies
     * layout parameters and the view is not added to it.
     */
    public static MagazineNoticeCommunityItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MagazineNoticeCommunityItemBinding inflateWithComponent(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subclass of this type; the component argument is passed through to inflateInternal
        // unchanged.
        return (MagazineNoticeCommunityItemBinding)inflateInternal(inflater, com.quavalio.podbbang.R.layout.fragment_magazine_notice_community_list_item, root, attachToRoot, component);
    }

}
