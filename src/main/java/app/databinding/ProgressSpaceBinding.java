/*
 * Binds a small layout made of a progress bar, a top container and a space view. mapBindings puts
 * them in slots 1 to 3 with the ConstraintLayout root at 0, and the constructor passes them to
 * FooterWithTopBinding. The binding keeps one dirty flag: invalidateAll sets it, and
 * executeBindings only clears it without touching the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ProgressSpaceBinding extends FooterWithTopBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Every slot must stay below the array size of 4 given to mapBindings.
        VIEW_ID_MAP.put(R.id.id_progress, 1);
        VIEW_ID_MAP.put(R.id.id_top, 2);
        VIEW_ID_MAP.put(R.id.id_space, 3);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so the binding is pending until its first pass.
     */
    private long dirtyFlags = -1L;

    public ProgressSpaceBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, INCLUDES, VIEW_ID_MAP));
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Schedules executeBindings for a later frame instead of running it inline.
        requestRebind();
    }

    private ProgressSpaceBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments follow the base constructor's order, which reads slots 1, 3 and 2 rather
        // than ascending slots.
        super(bindingComponent, view, 0
                , (ProgressBar) bindings[1]
                , (Space) bindings[3]
                , (LinearLayout) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it.
        setRootTag(view);
        // Marks the new binding pending so that a first pass runs after construction.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so false comes back for every id.
        switch (localFieldId) {
        }
        return false;
    }
}
