/*
 * Holds typed, final references to the 23 views of a product detail layout. These are
 * ConstraintLayout sections for the item, a middle section, the footer and the header, each with
 * its own images and texts, plus two SafeRecyclerView lists, an empty-state text and two
 * LinearLayout containers. A subclass locates the views and passes them to the protected
 * constructor. The constructor hands the component, root and field count to ViewDataBinding first
 * and then stores each view once. The class has no logic beyond that wiring.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProductDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView label;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout section;
    @NonNull
    public final android.widget.ImageView badge;
    @NonNull
    public final android.widget.TextView badgeText;
    @NonNull
    public final android.widget.ImageView arrow;
    @NonNull
    public final android.widget.TextView arrowText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footer;
    @NonNull
    public final android.widget.ImageView footerIcon;
    @NonNull
    public final android.widget.TextView footerTitle;
    @NonNull
    public final android.widget.TextView footerSubtitle;
    @NonNull
    public final android.widget.TextView footerCount;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout header;
    @NonNull
    public final android.widget.TextView headerTitle;
    @NonNull
    public final android.widget.LinearLayout listContainer;
    /**
     * list and subList share a type, and only their constructor position tells them apart.
     */
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView list;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView subList;
    @NonNull
    public final android.widget.LinearLayout footerContainer;

    /**
     * Parameter order is the contract with subclasses. With many TextView, ImageView and
     * ConstraintLayout parameters of the same type, swapping two, such as list and subList or
     * footerTitle and footerSubtitle, compiles but wires the wrong view. _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ProductDetailBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.ImageView thumbnail
            , android.widget.TextView title
            , androidx.constraintlayout.widget.ConstraintLayout itemLayout
            , android.widget.ImageView icon
            , android.widget.TextView label
            , android.widget.TextView count
            , androidx.constraintlayout.widget.ConstraintLayout section
            , android.widget.ImageView badge
            , android.widget.TextView badgeText
            , android.widget.ImageView arrow
            , android.widget.TextView arrowText
            , androidx.constraintlayout.widget.ConstraintLayout footer
            , android.widget.ImageView footerIcon
            , android.widget.TextView footerTitle
            , android.widget.TextView footerSubtitle
            , android.widget.TextView footerCount
            , androidx.constraintlayout.widget.ConstraintLayout header
            , android.widget.TextView headerTitle
            , android.widget.LinearLayout listContainer
            , com.quavalio.podbbang.module.ui.SafeRecyclerView list
            , android.widget.TextView emptyText
            , com.quavalio.podbbang.module.ui.SafeRecyclerView subList
            , android.widget.LinearLayout footerContainer
    ) {
        // The superclass is initialized before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.title = title;
        this.itemLayout = itemLayout;
        this.icon = icon;
        this.label = label;
        this.count = count;
        this.section = section;
        this.badge = badge;
        this.badgeText = badgeText;
        this.arrow = arrow;
        this.arrowText = arrowText;
        this.footer = footer;
        this.footerIcon = footerIcon;
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.footerCount = footerCount;
        this.header = header;
        this.headerTitle = headerTitle;
        this.listContainer = listContainer;
        this.list = list;
        this.emptyText = emptyText;
        this.subList = subList;
        this.footerContainer = footerContainer;
    }
}
