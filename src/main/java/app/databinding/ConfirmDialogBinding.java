/*
 * Binds a confirm dialog: a ConstraintLayout root with title, description and confirm TextViews.
 * mapBindings fills four slots, and the private constructor passes the three TextViews to the
 * parent in reverse slot order and keeps the root. The binding has no variables, so its rebind
 * cycle only toggles one dirty bit.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class ConfirmDialogBinding extends ThreeTextBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.id_title, 1);
        viewIds.put(R.id.id_description, 2);
        viewIds.put(R.id.id_confirm, 3);
    }

    public ConfirmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 for the root, 1 for id_title, 2 for id_description and 3 for id_confirm.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private ConfirmDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the views as confirm, description, title, which is slots 3, 2, 1; keep
        // this order if the parent's parameters change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for mapBindings before setRootTag stores this
        // binding on it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 marks the binding dirty; requestRebind then runs executeBindings later,
                // which sets the flag back to 0.
                dirtyFlags = 0x1L;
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
            dirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /**
     * The root ConstraintLayout taken from slot 0.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout root;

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
