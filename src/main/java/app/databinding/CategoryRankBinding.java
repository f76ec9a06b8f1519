/*
 * Binds a FrameLayout root holding two SafeRecyclerViews and a SwipeRefreshLayout, none of which
 * get data through variables. mapBindings places them in a 4-slot array, and the private
 * constructor hands slots 1 to 3 to the superclass and keeps the root. It ends by tagging and
 * invalidating the binding, so a rebind is scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class CategoryRankBinding extends RankListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_category_recycler_view, 1);
        sViewsWithIds.put(R.id.id_refresh, 2);
        sViewsWithIds.put(R.id.id_rank_recycler_view, 3);
    }
    // views
    private final FrameLayout rootLayout;

    public CategoryRankBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CategoryRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass parameters set the order: slot 1, slot 3, then slot 2, the refresh
        // layout, last.
        super(bindingComponent, root, 0
            , (SafeRecyclerView) bindings[1]
            , (SafeRecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);


        // Lets DataBindingUtil find this binding again from the root view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // The lock pairs with invalidateAll, so a flag set on one thread is seen by
        // hasPendingBindings on another.
        synchronized(this) {
                mDirtyFlags = 0;
        }

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
