/*
 * Builds a DualTextBinding from a view tree whose LinearLayout root holds two TextViews found by
 * id. The array from mapBindings has three slots: the root and the two ids. No variables or fields
 * are bound, so the dirty flag only tracks a requested rebind.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class KeyValueItemBinding extends app.databinding.DualTextBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * id_key goes to slot 1 and id_value to slot 2, which is also the order in which the
     * superclass receives them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_key, 1);
        sViewsWithIds.put(R.id.id_value, 2);
    }
    private final android.widget.LinearLayout mboundView0;

    public KeyValueItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KeyValueItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1, overriding its all-ones initializer, and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // non-zero while bindings are pending
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no field change ever calls for a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
