/*
 * Binds an eight-slot layout with no variables. View ids map to slots 1 to 7, mapBindings fills
 * the array, and the private constructor casts each slot into the argument order
 * RecyclerListBinding3 expects. After construction only the dirty flag changes: invalidateAll sets
 * it to 1 and schedules a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class SortableListBinding extends RecyclerListBinding3 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdsMap;

    static {
        includes = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.id_back, 1);
        viewIdsMap.put(R.id.id_back_image, 2);
        viewIdsMap.put(R.id.id_title, 3);
        viewIdsMap.put(R.id.id_total, 4);
        viewIdsMap.put(R.id.id_sort, 5);
        viewIdsMap.put(R.id.id_sort_text, 6);
        // For example, R.id.id_list maps to 7, so bindings[7] is cast to SafeRecyclerView and
        // passed as the third view.
        viewIdsMap.put(R.id.id_list, 7);
    }

    private long dirtyFlags = -1L;

    public SortableListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdsMap));
    }

    private SortableListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass signature, not slot order; slot 0 goes fourth as a
        // LinearLayout, and a view of another class under any slot throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (SafeRecyclerView) bindings[7]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // rootLayout is a superclass field; its tag is cleared after mapBindings has used it, and
        // setRootTag then records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true for every id while keeping nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
