/*
 * Builds a SearchInputBinding from a view tree with a LinearLayout root. It finds five views by id
 * and binds a nested RootViewBinding2 from slot 1. The public constructor maps the tree into a
 * seven-slot array, and the private one casts the slots and passes them on. No variables or
 * observable fields are bound, so the flag methods only record whether a rebind is pending.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class CommentWriteBinding extends app.databinding.SearchInputBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 2 through 6 and slot 0 is the root. Slot 1 is not listed here, so it is set
     * only if mapBindings finds that view by its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_position, 2);
        sViewsWithIds.put(R.id.id_cancel, 5);
        sViewsWithIds.put(R.id.id_edit_text, 3);
        sViewsWithIds.put(R.id.id_write, 6);
        sViewsWithIds.put(R.id.id_text_count, 4);
    }
    private final app.databinding.RootViewBinding2 mboundView1;
    private final android.widget.LinearLayout mboundView0;

    public CommentWriteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CommentWriteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically, so id_cancel from slot 5 comes first and
        // id_write from slot 6 comes last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // the included layout may be absent
        this.mboundView1 = bindings[1] != null ? app.databinding.RootViewBinding2.bind((View) bindings[1]) : null;
        setRootTag(root);
        // Runs after the field initializers, replacing the all-ones start value of mDirtyFlags
        // with 1 and requesting the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only resets the flag to
            // 0.
            mDirtyFlags = 0;
        }
    }
    // non-zero while bindings are pending
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
