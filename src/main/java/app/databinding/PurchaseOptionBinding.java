/*
 * Wraps a subscription option row whose ConstraintLayout root holds a CheckBox, a LinearLayout and
 * five TextViews, and passes them to MagazineSubscriptionItemBinding. mapBindings returns eight
 * slots, with the root at 0 and the ids below at 1 to 7. The private constructor casts them into
 * the superclass argument order, tags the root and invalidates. No variables are bound, so a
 * rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavalio.podbbang.R;

public class PurchaseOptionBinding extends MagazineSubscriptionItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_root, 1);
        sViewsWithIds.put(R.id.id_period, 2);
        sViewsWithIds.put(R.id.id_price, 3);
        sViewsWithIds.put(R.id.id_cost, 4);
        sViewsWithIds.put(R.id.id_description, 5);
        sViewsWithIds.put(R.id.id_checkbox, 6);
        sViewsWithIds.put(R.id.id_discount, 7);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public PurchaseOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PurchaseOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the CheckBox from slot 6, then slots 4, 5, 7, 2 and 3 as TextViews, and the
        // LinearLayout from slot 1 last. An id whose view is not of the cast type fails here,
        // during construction.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 makes hasPendingBindings true until the rebind scheduled by requestRebind
            // clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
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
