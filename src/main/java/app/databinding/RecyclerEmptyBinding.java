/*
 * Holds references to a recycler view, an empty-state LinearLayout and an empty-state TextView. A
 * subclass maps them from its layout and passes them to the protected constructor, which stores
 * them after the ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerEmptyBinding extends ViewDataBinding {
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout emptyLayout;
    @NonNull
    public final android.widget.TextView emptyText;
    protected RecyclerEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.quavalio.podbbang.module.ui.SafeRecyclerView recyclerView
        , android.widget.LinearLayout emptyLayout
        , android.widget.TextView emptyText
    ) {
        // Base-class setup must run before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
    }
}
