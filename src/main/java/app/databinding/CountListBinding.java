/*
 * Binds a list layout with a count label, an empty-state label and a SafeRecyclerView to the
 * fields of RecyclerTitleBinding. It also keeps two outer LinearLayouts and an optional included
 * binding as private fields. The constructor maps six slots, passes slots 3 to 5 to the parent,
 * tags the root and invalidates. Rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class CountListBinding extends RecyclerTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;

    // Maps view ids to their index in the bindings array.
    static {
        sViewIds = new SparseIntArray();
        // Only slots 3 to 5 have id entries. The constructor reads slots 0 to 2 without one, and
        // the size 6 passed to mapBindings covers up to slot 5.
        sViewIds.put(R.id.id_count, 3);
        sViewIds.put(R.id.id_list, 4);
        sViewIds.put(R.id.id_empty, 5);
    }

    @NonNull
    private final LinearLayout countLayout;
    @NonNull
    private final LinearLayout listLayout;
    @Nullable
    private final RootViewBinding2 includedBinding;
    /**
     * Nonzero at start, so the binding counts as pending until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public CountListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewIds));
    }

    private CountListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The parent's order is count text, empty text, then list, so slot 5 is passed before slot
        // 4.
        super(component, root, 0, (TextView) bindings[3], (TextView) bindings[5], (SafeRecyclerView) bindings[4]);
        this.countLayout = (LinearLayout) bindings[0];
        this.countLayout.setTag(null);
        this.listLayout = (LinearLayout) bindings[1];
        this.listLayout.setTag(null);
        // Null when slot 2 was not filled, so callers must check before using it.
        this.includedBinding = bindings[2] != null ? RootViewBinding2.bind((View) bindings[2]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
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
        return false;
    }
}
