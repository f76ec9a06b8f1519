/*
 * Holds a SwipeRefreshLayout, a SafeRecyclerView and a ProgressBar from one layout for subclasses,
 * which look them up and pass them in; it adds no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class SwipeListBinding extends ViewDataBinding {

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final SafeRecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Views are stored as given, while the base ViewDataBinding takes the component, the root and
     * the local field count.
     */
    protected SwipeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull SafeRecyclerView recyclerView,
            @NonNull ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

}
