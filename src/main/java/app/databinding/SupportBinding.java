/*
 * Binds a layout of nested LinearLayouts to TwoPaneBinding. Slots 1 and 2 from the id lookup go to
 * the parent, and the root in slot 0 is kept in supportLayout. After tagging the root, the binding
 * is invalidated; since it has no variables or observable fields, rebinding only resets
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SupportBinding extends TwoPaneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;

    // Maps view ids to their index in the bindings array.
    static {
        sViewIds = new SparseIntArray();
        // Three slots in all, the root at 0 plus these two, hence the size 3 passed to
        // mapBindings.
        sViewIds.put(R.id.id_support_layout, 1);
        sViewIds.put(R.id.id_support, 2);
    }

    @NonNull
    private final LinearLayout supportLayout;
    /**
     * Nonzero from the start, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public SupportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }

    private SupportBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The parent gets slot 2 before slot 1, following its parameter order; both are
        // LinearLayouts, so a swap would still compile.
        super(component, root, 0
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[1]
        );
        this.supportLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.supportLayout.setTag(null);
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
        // Reports success for any variable id and discards the value.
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
