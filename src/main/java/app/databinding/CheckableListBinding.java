/*
 * Declares sixteen public final view references for a list screen with a select-all check box,
 * header texts, a recycler view and footer bars. Only a subclass can build it, through the
 * protected constructor: that subclass maps the views from its layout and passes them in the
 * parameter order shown, and the constructor stores each one unchanged after the ViewDataBinding
 * setup. No inflate method is declared here, so instances come from concrete subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox selectAllCheckBox;
    @NonNull
    public final android.widget.LinearLayout editBar;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.FrameLayout overlayFrame;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.LinearLayout listHeader;
    @NonNull
    public final android.widget.TextView itemCountText;
    @NonNull
    public final android.widget.TextView sortText;
    @NonNull
    public final android.widget.TextView moreText;
    @NonNull
    public final android.widget.LinearLayout footerBar;
    /**
     * Argument order must match the field order. For example, the ninth view argument becomes
     * recyclerView, so a subclass that swaps two arguments of the same type would silently store
     * the wrong views.
     */
    protected CheckableListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox selectAllCheckBox
        , android.widget.LinearLayout editBar
        , android.widget.TextView titleText
        , android.widget.FrameLayout overlayFrame
        , android.widget.TextView countText
        , android.widget.TextView subtitleText
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView emptyText
        , com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView
        , android.widget.TextView hintText
        , android.widget.TextView errorText
        , android.widget.LinearLayout listHeader
        , android.widget.TextView itemCountText
        , android.widget.TextView sortText
        , android.widget.TextView moreText
        , android.widget.LinearLayout footerBar
    ) {
        // ViewDataBinding receives the component, root and number of observed local fields before
        // any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.selectAllCheckBox = selectAllCheckBox;
        this.editBar = editBar;
        this.titleText = titleText;
        this.overlayFrame = overlayFrame;
        this.countText = countText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.errorText = errorText;
        this.listHeader = listHeader;
        this.itemCountText = itemCountText;
        this.sortText = sortText;
        this.moreText = moreText;
        this.footerBar = footerBar;
    }
}
