/*
 * Holds six public final view references: three LinearLayouts, a recycler view, a content
 * LinearLayout and a title TextView. A subclass maps them from its layout and passes them to the
 * protected constructor, which stores them unchanged after the base setup. The three leading
 * LinearLayout arguments share a type, so only their position tells top, middle and bottom apart.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListContainerBinding2 extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout topLayout;
    @NonNull
    public final android.widget.LinearLayout middleLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleText;
    protected ListContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout topLayout
        , android.widget.LinearLayout middleLayout
        , android.widget.LinearLayout bottomLayout
        , com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView titleText
    ) {
        // Base-class setup happens before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }
}
