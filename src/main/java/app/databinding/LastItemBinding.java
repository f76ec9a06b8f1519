/*
 * Binds a ConstraintLayout root with one text view (id_last) to EpisodeLastItemBinding.
 * mapBindings returns two slots, the root at 0 and the text at 1, and the private constructor
 * passes the text to the superclass and keeps the root itself. No data is bound, so a rebind only
 * clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class LastItemBinding extends EpisodeLastItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    /**
     * Holds slot 0; the superclass receives only the text view.
     */
    private final ConstraintLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_last, 1);
    }

    public LastItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, one more than the highest index (1) in viewIndexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIndexes));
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
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private LastItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (TextView) bindings[1]);
        // Slot 0 is the root; its plain tag is cleared before setRootTag attaches this binding to
        // root.
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootView = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        // Comes after every field is set, so the first requested rebind sees a fully built
        // binding.
        invalidateAll();
    }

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
