/*
 * Base binding for a detail screen that exposes 29 views as public final fields: a FrameLayout, a
 * ScrollView, eight LinearLayouts, two ImageViews and seventeen TextViews. It declares no inflate
 * helper and no binding logic. A concrete subclass locates each view, casts it and hands it to the
 * protected constructor, which stores it. Because the fields are public and final, callers read
 * views directly, and the set of views cannot change after construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameRoot;
    @NonNull
    public final android.widget.LinearLayout linearTop;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView headerText;
    @NonNull
    public final android.widget.TextView subHeaderText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    /**
     * A second ImageView besides iconImage; the two are told apart only by their position in the
     * constructor.
     */
    @NonNull
    public final android.widget.ImageView secondIconView;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView detailText;
    @NonNull
    public final android.widget.TextView extraText;
    @NonNull
    public final android.widget.TextView noteText;
    @NonNull
    public final android.widget.TextView tagText;
    @NonNull
    public final android.widget.LinearLayout detailLayout;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.LinearLayout sideLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView summaryText;
    /**
     * The only ScrollView among the fields; every other container is a LinearLayout or the root
     * FrameLayout.
     */
    @NonNull
    public final android.widget.ScrollView scrollContainer;
    @NonNull
    public final android.widget.LinearLayout innerLayout;
    @NonNull
    public final android.widget.TextView closingText;
    /**
     * Arguments are stored field by field in parameter order. A subclass that swaps two views of
     * the same type, such as two TextViews, still compiles but puts each view under the other's
     * name.
     */
    protected ContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameRoot
        , android.widget.LinearLayout linearTop
        , android.widget.ImageView iconImage
        , android.widget.TextView headerText
        , android.widget.TextView subHeaderText
        , android.widget.TextView priceText
        , android.widget.TextView countText
        , android.widget.LinearLayout actionLayout
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.LinearLayout footerLayout
        , android.widget.ImageView secondIconView
        , android.widget.TextView nameText
        , android.widget.TextView dateText
        , android.widget.TextView timeText
        , android.widget.TextView statusText
        , android.widget.TextView detailText
        , android.widget.TextView extraText
        , android.widget.TextView noteText
        , android.widget.TextView tagText
        , android.widget.LinearLayout detailLayout
        , android.widget.TextView hintText
        , android.widget.LinearLayout bottomLayout
        , android.widget.LinearLayout sideLayout
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView summaryText
        , android.widget.ScrollView scrollContainer
        , android.widget.LinearLayout innerLayout
        , android.widget.TextView closingText
    ) {
        // ViewDataBinding receives the root view and the number of observable fields to track.
        // Java requires this super call to come before any field store.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameRoot = frameRoot;
        this.linearTop = linearTop;
        this.iconImage = iconImage;
        this.headerText = headerText;
        this.subHeaderText = subHeaderText;
        this.priceText = priceText;
        this.countText = countText;
        this.actionLayout = actionLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.footerLayout = footerLayout;
        this.secondIconView = secondIconView;
        this.nameText = nameText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.noteText = noteText;
        this.tagText = tagText;
        this.detailLayout = detailLayout;
        this.hintText = hintText;
        this.bottomLayout = bottomLayout;
        this.sideLayout = sideLayout;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
        this.scrollContainer = scrollContainer;
        this.innerLayout = innerLayout;
        // Last assignment. After it, every final field is set, which Java requires before the
        // constructor returns.
        this.closingText = closingText;
    }
}
