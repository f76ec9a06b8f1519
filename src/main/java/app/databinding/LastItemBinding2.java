/*
 * Binds a footer item whose ConstraintLayout root holds one text view. That view is found by id in
 * slot 1 and passed to the parent, while the root is kept in its own field. After construction the
 * class only tracks whether the scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class LastItemBinding2 extends LastFooterHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * One id is mapped to slot 1. Slot 0 stays with the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_last, 1);
    }

    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public LastItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 covers the root in slot 0 plus the single id in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private LastItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
        );
        // Throws ClassCastException if the root is not a ConstraintLayout.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and schedules the first rebind. Until that rebind runs,
        // hasPendingBindings answers true.
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // -1 and 1 both count as pending here. Only a zero value, set by executeBindings, ends
            // it.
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
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No value is kept for any variable id, and the dirty flag is not touched, so this call
        // never causes a rebind.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields the switch never matches, and false tells the caller nothing
        // was handled.
        switch (localFieldId) {
        }
        return false;
    }
}
