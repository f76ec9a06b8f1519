/*
 * Binds a three-view layout with no variables. mapBindings fills slot 0 with the root
 * ConstraintLayout and slots 1 and 2 with the views listed by id, and the constructor passes slots
 * 2 and 1 to the superclass. Rebinding has nothing to apply, so the dirty flag only records
 * whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ContentLayoutBindingImpl extends MagazineNoticeItemChildBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Index 0 is reserved for the root, so the id map starts at 1; the count 3 passed to
        // mapBindings covers indices 0 to 2.
        viewsWithIds.put(R.id.root_layout, 1);
        viewsWithIds.put(R.id.content, 2);
    }

    @Nullable
    private final ConstraintLayout rootLayout;
    /**
     * All bits set until the first executeBindings, so a fresh binding reports pending work.
     */
    private long dirtyFlags = -1;

    public ContentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ContentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundArray) {
        // Argument order follows the superclass: the text view at slot 2 comes first, then the
        // layout at slot 1.
        super(bindingComponent, root, 0, (TextView) boundArray[2], (ConstraintLayout) boundArray[1]);

        rootLayout = (ConstraintLayout) boundArray[0];
        rootLayout.setTag(null);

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
            // Any nonzero value marks the binding as pending; executeBindings resets it to 0.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is accepted and ignored.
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
