/*
 * Binds a two-choice layout: mapBindings fills three slots, the texts at slots 1 and 2 go to the
 * parent binding, and the root at slot 0 stays here. Without variables, a rebind only clears the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class YesNoBinding extends TextPairBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts yesNoIncludes = null;
    /**
     * Ids map to indices 1 and 2, with the root at index 0 found by its tag, so the count passed
     * to mapBindings is 3.
     */
    private static final SparseIntArray yesNoViewIds = new SparseIntArray();
    static {
        yesNoViewIds.put(R.id.id_no, 1);
        yesNoViewIds.put(R.id.id_yes, 2);
    }
    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public YesNoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, yesNoIncludes, yesNoViewIds));
    }
    private YesNoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the id_no view and slot 2 the id_yes view, matching the id table; swapping
        // the two casts would still compile but exchange the views.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings read to find the root.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.dirtyFlags != 0) {
                return true;
            }
            else {
                return false;
            }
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
