/*
 * Holds direct references to the views of a community list item and inflates that item's layout. A
 * concrete subclass finds the views and passes them to the protected constructor, which stores
 * each one in a public final field, so callers read views through fields rather than looking them
 * up by id. The two static methods share one path: the plain one supplies the default binding
 * component, and the other inflates the fixed layout resource and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class MagazineCommunityItemBinding extends ViewDataBinding {
    public final TextView blockText;
    public final LinearLayout actionLayout;
    public final TextView commentCount;
    public final TextView deleteText;
    public final CircleImageProfileView profileImage;
    public final TextView likeCount;
    public final LinearLayout commentLayout;
    public final TextView badgeText;
    public final LinearLayout footerLayout;
    public final TextView replyText;
    public final ImageView badgeIcon;
    public final LinearLayout reportLayout;
    public final LinearLayout likeLayout;
    public final FrameLayout replyLayout;
    public final ImageView moreIcon;
    public final TextView titleText;
    public final ImageView likeIcon;
    public final TextView dateText;
    public final TextView shareText;
    public final TextView likeText;
    public final ImageView replyIcon;
    public final TextView timeText;
    public final RelativeLayout deleteLayout;
    public final ImageView avatarIcon;
    public final RelativeLayout moreLayout;
    public final ConstraintLayout rootLayout;
    public final LinearLayout badgeLayout;
    public final TextView reportText;
    public final LinearLayout blockLayout;

    /**
     * The parameter order differs from the field declaration order, and many parameters share a
     * type, such as the TextViews and LinearLayouts, so a subclass that passes two of the same
     * type in the wrong positions still compiles but stores the wrong views.
     */
    protected MagazineCommunityItemBinding(Object _bindingComponent,
                                           View _root,
                                           int _localFieldCount,
                                           ImageView avatarIcon,
                                           TextView titleText,
                                           TextView dateText,
                                           LinearLayout commentLayout,
                                           TextView commentCount,
                                           TextView likeCount,
                                           TextView shareText,
                                           LinearLayout likeLayout,
                                           TextView likeText,
                                           ImageView likeIcon,
                                           RelativeLayout moreLayout,
                                           ImageView moreIcon,
                                           FrameLayout replyLayout,
                                           TextView replyText,
                                           ImageView replyIcon,
                                           RelativeLayout deleteLayout,
                                           TextView deleteText,
                                           LinearLayout reportLayout,
                                           TextView reportText,
                                           LinearLayout blockLayout,
                                           TextView blockText,
                                           CircleImageProfileView profileImage,
                                           LinearLayout badgeLayout,
                                           ImageView badgeIcon,
                                           TextView badgeText,
                                           LinearLayout footerLayout,
                                           LinearLayout actionLayout,
                                           ConstraintLayout rootLayout,
                                           TextView timeText) {
        // The local field count sizes the base class's table of observable-field listeners; the
        // concrete subclass passes its own value.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored exactly once and the fields are final, so a null passed in stays
        // null for the life of the binding.
        this.avatarIcon = avatarIcon;
        this.titleText = titleText;
        this.dateText = dateText;
        this.commentLayout = commentLayout;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.shareText = shareText;
        this.likeLayout = likeLayout;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.moreLayout = moreLayout;
        this.moreIcon = moreIcon;
        this.replyLayout = replyLayout;
        this.replyText = replyText;
        this.replyIcon = replyIcon;
        this.deleteLayout = deleteLayout;
        this.deleteText = deleteText;
        this.reportLayout = reportLayout;
        this.reportText = reportText;
        this.blockLayout = blockLayout;
        this.blockText = blockText;
        this.profileImage = profileImage;
        this.badgeLayout = badgeLayout;
        this.badgeIcon = badgeIcon;
        this.badgeText = badgeText;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
        this.rootLayout = rootLayout;
        this.timeText = timeText;
    }

    /**
     * Takes whatever component DataBindingUtil holds as its app-wide default and delegates to the
     * overload below.
     */
    public static MagazineCommunityItemBinding inflateItem(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateItemWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet inflateItem goes through it, so removing it breaks the non-deprecated
     * entry point too.
     */
    @Deprecated
    public static MagazineCommunityItemBinding inflateItemWithComponent(LayoutInflater inflater,
                                                                        ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal returns the binding the library associates with this layout resource,
        // and the cast throws ClassCastException if that binding is not a
        // MagazineCommunityItemBinding. With attachToRoot false, root is used only for layout
        // parameters and the new view is not added to it.
        return (MagazineCommunityItemBinding)ViewDataBinding.inflateInternal(inflater, com.quavalio.podbbang.R.layout.fragment_magazine_bottom_tab_community_list_item, root, attachToRoot, component);
    }
}
