/*
 * Binds a list item that has an image and a "more" container inside a LinearLayout root. The two
 * ids map to slots 1 and 2 and reach the parent in that order, while the root is held here. Rebind
 * bookkeeping is a single flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class MoreItemBinding extends ReplyImageListItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Two ids fill slots 1 and 2. Slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_image, 1);
        viewsWithIds.put(R.id.id_more, 2);
    }

    /**
     * The initial -1 marks the binding dirty until the constructor's invalidateAll sets the value
     * to 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public MoreItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 covers the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private MoreItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the slot order matches the parent's parameter order: slot 1 (image) and then slot 2
        // (the more container).
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
        );
        // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used. No variables exist, so there is no finer-grained dirty
                // state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No bound variables here; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this reset, hasPendingBindings reports false until invalidateAll runs again.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no case can match and the result is false.
        switch (localFieldId) {
        }
        return false;
    }
}
