/*
 * Binds a share dialog: a LinearLayout root, four share targets and a close TextView, plus one
 * tagged child view bound on its own as a RootViewBinding. mapBindings fills seven slots, and the
 * private constructor passes slots 2 to 6 to the parent, binds slot 1 separately and keeps slot 0
 * as the root. With no variables, the rebind cycle only toggles one dirty bit.
 */
package app.databinding;

import android.view.View;

public class ShareDialogBinding extends ItemThumbnailBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // Numbering starts at 2 because slot 1 is not found by id; mapBindings fills it only from
        // the view's binding tag.
        viewIds.put(com.quavalio.podbbang.R.id.id_kakao, 2);
        viewIds.put(com.quavalio.podbbang.R.id.id_facebook, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_twitter, 4);
        viewIds.put(com.quavalio.podbbang.R.id.id_link_copy, 5);
        viewIds.put(com.quavalio.podbbang.R.id.id_close, 6);
    }
    // views
    private final RootViewBinding mboundView1;
    private final android.widget.LinearLayout root;

    public ShareDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: root 0, tagged child 1, and ids at 2 to 6.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    private ShareDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order: id_close (slot 6), id_facebook (3), id_kakao (2), id_link_copy (5),
        // id_twitter (4).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // Binds the tagged child with RootViewBinding.bind only when it was found; otherwise the
        // field is left null instead of binding a missing view.
        this.mboundView1 = (bindings[1] != null) ? RootViewBinding.bind((android.view.View) bindings[1]) : null;
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for a full rebind; executeBindings resets it to 0.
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
