/*
 * Binds a reply list panel whose LinearLayout root holds a close image, a swipe-to-refresh
 * container and a recycler list. The three ids map to slots 1 to 3 and are passed to the parent in
 * its own parameter order, while the root is kept here. After construction the class only tracks
 * whether the scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ReplyListBinding extends RefreshableListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 1 is the close image, slot 2 the refresh container and slot 3 the list, and slot 0 is
     * the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.imgClose, 1);
        viewsWithIds.put(R.id.refreshTargetReplyList, 2);
        viewsWithIds.put(R.id.recyclerTargetReplyList, 3);
    }

    /**
     * -1 means dirty before invalidateAll runs. Afterwards the flag is 1 until executeBindings
     * sets 0.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ReplyListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 covers the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ReplyListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the image, then the list, then the refresh container, so the slots are
        // read as 1, 3, 2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[3]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        );
        // The cast requires a LinearLayout root, or it throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever set. There are no variables that would need their own bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag is nonzero, so it is true from construction until the first
            // rebind executes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No bound variables here; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to zero is the only effect, because no view reads a bound value.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no local field id can match, so the result is false.
        switch (localFieldId) {
        }
        return false;
    }
}
