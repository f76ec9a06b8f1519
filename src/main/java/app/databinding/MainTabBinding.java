/*
 * Binds a layout whose ConstraintLayout root holds two FrameLayouts found by ID and passes them to
 * FramePairBinding. Construction maps a three-slot array (the root plus two IDs), clears the
 * root's tag, tags the root with this binding and requests a rebind. executeBindings then only
 * resets dirtyFlags, since the binding has no variables or observable fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class MainTabBinding extends FramePairBinding {
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_tab_frame, 1);
        sViewsWithIds.put(R.id.main_channel_frame, 2);
    }

    private final ConstraintLayout rootLayout;

    public MainTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MainTabBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // The channel frame (slot 2) goes before the tab frame (slot 1) to match the base
        // constructor's parameter order. Swapping them would still compile, since both are
        // FrameLayout.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (FrameLayout) bindings[1]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            dirtyFlags = 1L;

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
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the base receives 0, so every change report
        // returns false and triggers no rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
