/*
 * Builds a SectionHeaderBinding from a view tree with a LinearLayout root, one TextView and two
 * LinearLayouts found by id. mapBindings fills a four-slot array whose slot 0 is the root. The
 * private constructor passes slots 3, 2 and 1 to the superclass and then requests the first
 * rebind. No variables or observable fields are bound.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class ReplyOptionBinding extends app.databinding.SectionHeaderBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids take slots 1 to 3, leaving slot 0 for the root; that is why the array size is 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_close, 3);
        sViewsWithIds.put(R.id.id_reply_option_delete, 2);
        sViewsWithIds.put(R.id.id_reply_option_modify, 1);
    }
    private final android.widget.LinearLayout mboundView0;

    public ReplyOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ReplyOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically: id_close, then id_reply_option_delete,
        // then id_reply_option_modify, which is the reverse of slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1, replacing the all-ones value its initializer stored once super
        // returned.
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
