/*
 * Binds a list layout with a recycler, an empty-state text and a progress frame: mapBindings fills
 * four slots, slots 1 to 3 go to the parent binding, and slot 0, the root, stays here. With no
 * variables, a rebind only clears the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class ListProgressBinding extends FramedRecyclerBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts listIncludes = null;
    /**
     * Ids map to indices 1 to 3, and the root at index 0 is found by its tag, which is why
     * mapBindings is given a count of 4.
     */
    private static final SparseIntArray listViewIds = new SparseIntArray();
    static {
        listViewIds.put(R.id.id_list, 1);
        listViewIds.put(R.id.id_empty, 2);
        listViewIds.put(R.id.id_progress, 3);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero from the start, so a rebind counts as pending right after construction.
     */
    private long dirtyFlags = -1L;

    public ListProgressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, listIncludes, listViewIds));
    }
    private ListProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (SafeRecyclerView) bindings[1]
            , (FrameLayout) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings read to locate the root.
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
        switch (localFieldId) {
        }
        // No fields are observed, so every change reports false.
        return false;
    }
}
