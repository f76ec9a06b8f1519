/*
 * Connects a LinearLayout root holding a list, an empty-state TextView and a progress FrameLayout
 * to the fields of RecyclerContainerBinding. mapBindings places id_list, id_empty and id_progress
 * in slots 1 to 3, with the root in slot 0. The constructor passes them up as empty text, list,
 * then progress. With no variables, a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class ListStateBinding extends RecyclerContainerBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final LinearLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1l;

    public ListStateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ListStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (id_empty) goes first, then slot 1 (id_list), then slot 3 (id_progress).
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first rebind, which has nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.id_list, 1);
        viewIds.put(R.id.id_empty, 2);
        viewIds.put(R.id.id_progress, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, even though none is stored.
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
