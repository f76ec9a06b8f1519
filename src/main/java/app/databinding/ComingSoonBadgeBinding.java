/*
 * Binds a library tile made of an image inside its own ConstraintLayout, two badge TextViews and a
 * title. The public constructor maps six slots by the ids in viewIds, and the private one passes
 * slots 1 to 5 to the parent in its parameter order and keeps slot 0 as the root. Rebind
 * bookkeeping is one dirty bit set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.view.View;

public class ComingSoonBadgeBinding extends MagazineLibraryHolderBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.quavalio.podbbang.R.id.imageLayout, 1);
        viewIds.put(com.quavalio.podbbang.R.id.id_image, 2);
        viewIds.put(com.quavalio.podbbang.R.id.id_badge_coming_soon, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_badge_new, 4);
        viewIds.put(com.quavalio.podbbang.R.id.id_title, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public ComingSoonBadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0, then imageLayout, id_image, the two badges and id_title at 1
        // to 5.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private ComingSoonBadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here is the parent's: slot 3 (id_badge_coming_soon) first, slot 4
        // (id_badge_new) second, then the image at slot 2, the title at 5 and imageLayout at 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the root after clearing its plain tag, so later lookups on the
        // root view return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero flag makes hasPendingBindings true until the scheduled
                // executeBindings resets it.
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
        // No local fields exist, so there is never a case to handle and the result is always
        // false.
        switch (localFieldId) {
        }
        return false;
    }
}
