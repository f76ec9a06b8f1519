/*
 * Builds a RankAdItemBinding from a view tree with LinearLayouts at slots 0 and 1, four TextViews
 * found by id, and a NativeAdBinding bound from the view at slot 2. The public constructor fills a
 * seven-slot array with mapBindings. The private one hands the slots to the superclass, wrapping
 * slot 2 in its own binding. No variables or observable fields are bound.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class NativeAdItemBinding extends app.databinding.RankAdItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null means mapBindings gets no table of included layouts, so the slot-2 binding is
        // created below with NativeAdBinding.bind.
        sIncludes = null;
        // Slot 2 holds the ad layout's view and slots 3 to 6 hold the text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_created_at, 5);
        sViewsWithIds.put(R.id.id_created_at_text, 6);
        sViewsWithIds.put(R.id.id_native_ad_mediation_layout, 2);
        sViewsWithIds.put(R.id.id_total, 3);
        sViewsWithIds.put(R.id.id_total_text, 4);
    }
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;

    public NativeAdItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NativeAdItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically: id_created_at (slot 5), id_created_at_text
        // (6), the ad binding (2), id_total (3), id_total_text (4).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            // the included ad layout may be absent
            , bindings[2] != null ? app.databinding.NativeAdBinding.bind((View) bindings[2]) : null
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is not in the id table, so it is filled through its tag; its tag is then cleared
        // just like the root's.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and requests the first rebind.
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
