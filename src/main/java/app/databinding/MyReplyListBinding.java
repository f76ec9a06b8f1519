/*
 * Binds a reply list screen, a refresh wrapper around a list plus a loading indicator, to the
 * fields of SwipeListBinding. mapBindings fills four slots, the FrameLayout root at 0 and the
 * three id-matched views at 1 to 3, and the private constructor hands slots 1 to 3 to the
 * superclass while keeping the root here. Nothing is bound from data, so rebinding only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class MyReplyListBinding extends SwipeListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final FrameLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_my_reply_contents_refresh, 1);
        viewIndexes.put(R.id.id_my_reply_list, 2);
        viewIndexes.put(R.id.id_my_reply_loading, 3);
    }

    public MyReplyListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots; index 3, the loading view, is the highest listed in viewIndexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Zero means clean; any other value, including the initial -1, counts as pending.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private MyReplyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (SwipeRefreshLayout) bindings[1], (SafeRecyclerView) bindings[2],
                (ProgressBar) bindings[3]);
        // The root is not passed to the superclass; its plain tag is cleared before setRootTag
        // records this binding on it.
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootView = frameLayout;
        frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
