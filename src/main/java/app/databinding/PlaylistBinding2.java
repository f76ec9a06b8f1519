/*
 * Binds a playlist screen whose FrameLayout root holds a count text, a recycler list and an
 * empty-state layout. The three ids map to slots 1 to 3, are reordered into the parent's parameter
 * order and are handed over, while the root is kept here. The remaining methods only set and clear
 * the dirty flag that marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PlaylistBinding2 extends RecyclerEmptyBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Three ids fill slots 1 to 3 in the order listed. Slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.total_playlist_count, 1);
        viewsWithIds.put(R.id.id_channel_play_list, 2);
        viewsWithIds.put(R.id.ll_empty_view, 3);
    }

    /**
     * The initial -1 counts as dirty until the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public PlaylistBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private PlaylistBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slot 2 (the list), then slot 3 (the empty view), then slot 1 (the count
        // text), matching the parent's parameters rather than slot order.
        super(bindingComponent, root, 0
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        // Throws ClassCastException if the root is not a FrameLayout.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single used bit. With no variables, a full invalidation sets nothing
                // else.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any nonzero flag. The value drops to zero only in executeBindings.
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
            // No view takes a bound value, so clearing the flag is the whole rebind.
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
        // No case exists, because no observable field is registered, so false is returned for
        // every id.
        switch (localFieldId) {
        }
        return false;
    }
}
