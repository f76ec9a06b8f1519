/*
 * Binds a LinearLayout root that holds one separator view found by ID, and gives that view to
 * LineSeparatorBinding as a plain View. mapBindings fills two slots, the root and the separator.
 * The constructor clears the root's tag, tags the root with this binding and calls invalidateAll,
 * whose scheduled pass only zeroes dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SeparatorBinding extends LineSeparatorBinding {
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_separator, 1);
    }

    private final LinearLayout separatorRoot;

    public SeparatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SeparatorBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // The separator is cast only to View, so a widget of any type with that ID in the layout
        // is accepted.
        super(bindingComponent, root, 0, (View) bindings[1]);

        this.separatorRoot = (LinearLayout) bindings[0];
        this.separatorRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        // The write happens under the instance lock, which hasPendingBindings and executeBindings
        // also take, so the flag is read consistently across threads.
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
        switch (localFieldId) {
        }
        return false;
    }
}
