/*
 * Binds a four-entry menu layout: mapBindings fills five slots, slots 1 to 4 go to the parent
 * binding in a different order from the id table, and slot 0, the root, stays here. No variables
 * are declared, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ShareMenuBinding extends SectionBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts shareMenuIncludes = null;
    /**
     * Ids map to indices 1 to 4, and the root at index 0 is found by its tag, hence the count of 5
     * below.
     */
    private static final SparseIntArray shareMenuViewIds = new SparseIntArray();
    static {
        shareMenuViewIds.put(R.id.id_modify, 1);
        shareMenuViewIds.put(R.id.id_share, 2);
        shareMenuViewIds.put(R.id.id_delete, 3);
        shareMenuViewIds.put(R.id.id_close, 4);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero from construction, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public ShareMenuBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, shareMenuIncludes, shareMenuViewIds));
    }
    private ShareMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.dirtyFlags != 0) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no field is observed, so false is returned for every change.
        switch (localFieldId) {
        }
        return false;
    }
}
