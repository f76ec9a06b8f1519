/*
 * Binds a layout made of a single LinearLayout root with no child ids and hands that root to the
 * parent class. No data is held here. The methods only keep the dirty flag used to report a
 * pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemRootBinding extends NoReplyPanelItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No child view carries an id, so there is nothing to map and only the root is collected.
     */
    private static final SparseIntArray viewsWithIds = null;

    private long mDirtyFlags = -1L;

    public ItemRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 makes the array hold just slot 0, the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private ItemRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
        );
        // The lookup above has already read this view's tag, so the tag is cleared to free it.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only bit this binding uses. With no variables, no other bit has
                // meaning.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // Clearing to zero is what turns hasPendingBindings false after the scheduled rebind
            // runs.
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
        // The empty switch means no local field id is recognised, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
