/*
 * Binds a magazine category layout to the four view fields of ItemSummaryBinding and keeps its
 * ConstraintLayout root privately. mapBindings fills a five-slot array, with the root in slot 0
 * and the four ids from the static block in slots 1 to 4. The constructor passes those slots to
 * the superclass in its parameter order. With no variables in the layout, one dirty flag is all
 * the lifecycle tracks: invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class MagazineCategoryBinding extends ItemSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The values are slot indexes. closeButton has slot 3 and magazineCategoryList has slot 4,
        // so those slots become the superclass's first two arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.type, 2);
        sViewsWithIds.put(R.id.closeButton, 3);
        sViewsWithIds.put(R.id.magazineCategoryList, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * -1 until the constructor's invalidateAll sets it to 1, so hasPendingBindings returns true
     * for a new binding until executeBindings runs.
     */
    private  long dirtyFlags = -1L;
    public MagazineCategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 5 is the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MagazineCategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is always the layout's root view, kept here because the superclass has no field
        // for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is called only after every field is assigned, so the rebind it requests sees a
        // complete binding.
        invalidateAll();
    }

    // Clears the dirty flags; this layout has no bound variables to apply.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means pending, whether the value is the initial -1 or the 1 set by
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // requestRebind is called after the synchronized block ends.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id is reported as set and nothing is
        // stored.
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
