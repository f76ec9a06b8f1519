/*
 * Holds typed, final references to a ranking layout's two SafeRecyclerView lists and its
 * SwipeRefreshLayout. A subclass supplies them through the protected constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RankListBinding extends ViewDataBinding {

    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView list;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView subList;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    /**
     * list and subList share a type, so only their order separates them. _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected RankListBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , com.quavalio.podbbang.module.ui.SafeRecyclerView list
            , com.quavalio.podbbang.module.ui.SafeRecyclerView subList
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.subList = subList;
        this.swipeRefresh = swipeRefresh;
    }
}
