/*
 * Binds a two-slot layout, a ConstraintLayout root and a ProgressBar, with no variables. The id
 * table feeds mapBindings, and the private constructor passes the ProgressBar to
 * ProgressBarBinding while keeping the root itself. The dirty flag only tracks whether a rebind
 * pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ProgressBinding extends ProgressBarBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdsMap;

    static {
        includes = null;
        viewIdsMap = new SparseIntArray();
        // Slot 1 is the ProgressBar; slot 0, the root, is not in this table.
        viewIdsMap.put(R.id.id_progress, 1);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdsMap));
    }

    private ProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[1]
        );
        // The root is kept here, and its tag is cleared after mapBindings has used it to locate
        // the view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            // Any nonzero value marks a pending pass until executeBindings resets it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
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
