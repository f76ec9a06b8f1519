/*
 * Base binding for a list screen that exposes its layouts, text views and a SafeRecyclerView,
 * together with three nested bindings for included layouts. A concrete subclass resolves every
 * view and sub-binding and passes them to the constructor, which only stores them. No inflate
 * helper is declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ListContainerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout topLayout;
    @NonNull
    public final android.widget.LinearLayout middleLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    /**
     * The list is a SafeRecyclerView rather than a plain RecyclerView, so callers must use that
     * type when reading the field.
     */
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView listView;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.LinearLayout headerLayout;
    /**
     * May be null, so callers must check it before reading its views.
     */
    @Nullable
    public final TextPanelBinding controlBinding;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.TextView emptyText;
    /**
     * Also nullable, unlike ticketBinding below.
     */
    @Nullable
    public final ReviewSectionBinding subscribeBinding;
    /**
     * Declared non-null, so callers may use it without a check.
     */
    @NonNull
    public final RowBinding ticketBinding;
    protected ListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout topLayout
        , android.widget.LinearLayout middleLayout
        , android.widget.LinearLayout bottomLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , com.quavalio.podbbang.module.ui.SafeRecyclerView listView
        , android.widget.TextView countText
        , android.widget.LinearLayout headerLayout
        , TextPanelBinding controlBinding
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView emptyText
        , ReviewSectionBinding subscribeBinding
        , RowBinding ticketBinding
    ) {
        // Nested bindings are stored as received; this constructor does not bind or invalidate
        // them.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.listView = listView;
        this.countText = countText;
        this.headerLayout = headerLayout;
        this.controlBinding = controlBinding;
        this.footerLayout = footerLayout;
        this.emptyText = emptyText;
        this.subscribeBinding = subscribeBinding;
        this.ticketBinding = ticketBinding;
    }
}
