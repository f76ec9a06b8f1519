/*
 * Holds references to twenty-three views of an episode detail layout, so callers can reach them
 * without id lookups. They are TextViews, ImageViews, nested LinearLayout sections and two
 * SafeRecyclerView lists. The constructor is the only place these fields are set: a subclass finds
 * the views and passes them in. The binding component, root and local field count go straight to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class EpisodeDetailBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout headerLayout;
    public final TextView nameText;
    public final ImageView thumbImage;
    public final LinearLayout infoLayout;
    public final LinearLayout actionLayout;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LinearLayout footerLayout;
    public final TextView dateText;
    public final TextView countText;
    public final SafeRecyclerView listView;
    public final ImageView badgeImage;
    public final LinearLayout bodyLayout;
    public final TextView priceText;
    public final LinearLayout tagLayout;
    public final TextView originalPriceText;
    public final TextView discountText;
    public final LinearLayout optionLayout;
    public final SafeRecyclerView recyclerView;
    public final TextView emptyText;
    public final LinearLayout bottomLayout;

    /**
     * Each parameter is stored in the field of the same name. Many parameters share a type, so
     * passing them out of order compiles and runs but wires the wrong views, including the two
     * distinct SafeRecyclerView lists.
     */
    protected EpisodeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, LinearLayout headerLayout, TextView nameText,
            ImageView thumbImage, LinearLayout infoLayout, LinearLayout actionLayout,
            ImageView leftIcon, ImageView rightIcon, LinearLayout footerLayout, TextView dateText,
            TextView countText, SafeRecyclerView listView, ImageView badgeImage,
            LinearLayout bodyLayout, TextView priceText, LinearLayout tagLayout,
            TextView originalPriceText, TextView discountText, LinearLayout optionLayout,
            SafeRecyclerView recyclerView, TextView emptyText, LinearLayout bottomLayout) {
        // The call comes first, as Java requires. ViewDataBinding keeps the root and takes
        // _localFieldCount as the number of observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.thumbImage = thumbImage;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.footerLayout = footerLayout;
        this.dateText = dateText;
        this.countText = countText;
        this.listView = listView;
        this.badgeImage = badgeImage;
        this.bodyLayout = bodyLayout;
        this.priceText = priceText;
        this.tagLayout = tagLayout;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.optionLayout = optionLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.bottomLayout = bottomLayout;
    }
}
