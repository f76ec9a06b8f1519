/*
 * Binds a layout made of a root FrameLayout and one TextView, both looked up once when the binding
 * is built and handed to the parent binding. The public constructor has mapBindings walk the view
 * tree into a two-slot array, and the private one casts each slot, retags the root and schedules a
 * first pass. There are no variables or observed fields, so each rebind only clears the dirty
 * flag.
 */
package app.databinding;

import android.view.View;

public class CategoryBinding extends SimpleFrameBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.quavalio.podbbang.R.id.id_category, 1);
    }

    public CategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root view and slot 1 is the view with id_category, as listed in viewIds;
        // the count 2 must match the highest index plus one.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private CategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Drops the plain tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root so DataBindingUtil.getBinding can find it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class sets; while any bit is set, hasPendingBindings
                // returns true until executeBindings clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever marks
        // this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }
}
