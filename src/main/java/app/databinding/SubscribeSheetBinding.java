/*
 * Binds a subscription bottom sheet with a ConstraintLayout root. Sixteen ids, covering a dim
 * overlay, title, usable-period rows, benefit text, a product list, a payment-agreement checkbox
 * row, terms and policy links, and subscribe and cancel buttons, map to slots 1 to 16. Those views
 * are passed to the parent in its own parameter order, and the root is kept here. After
 * construction the class holds no data and only tracks, through one flag, whether the scheduled
 * rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SubscribeSheetBinding extends CheckableListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Sixteen ids fill slots 1 to 16 in the listed order. Slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.bottom_sheet_dim, 1);
        viewsWithIds.put(R.id.id_title, 2);
        viewsWithIds.put(R.id.id_usable_layout, 3);
        viewsWithIds.put(R.id.id_usable, 4);
        viewsWithIds.put(R.id.id_benefit, 5);
        viewsWithIds.put(R.id.id_product_list, 6);
        viewsWithIds.put(R.id.id_subscribe_cancel, 7);
        viewsWithIds.put(R.id.agreePaymentLayout, 8);
        viewsWithIds.put(R.id.agreePaymentCheckBox, 9);
        viewsWithIds.put(R.id.agreePaymentTextView, 10);
        viewsWithIds.put(R.id.id_guide, 11);
        viewsWithIds.put(R.id.id_terms, 12);
        viewsWithIds.put(R.id.id_terms_text, 13);
        viewsWithIds.put(R.id.id_policy, 14);
        viewsWithIds.put(R.id.id_policy_text, 15);
        viewsWithIds.put(R.id.id_subscribe, 16);
    }

    /**
     * The initial -1 counts as dirty until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public SubscribeSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 17 is the sixteen mapped ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private SubscribeSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are far from slot order: the checkbox at slot 9 is the first argument, the
        // dim overlay at slot 1 is the fourth, and the usable layout at slot 3 is the last. Many
        // arguments share the TextView or LinearLayout type, so a swapped index still compiles.
        // Check each cast against the parent's parameter list before changing one.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[6]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
        );
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and requests the first rebind. hasPendingBindings stays true until
        // that rebind executes.
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is in use, because no variable needs its own dirty bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Every nonzero value, including the starting -1, reports a pending rebind.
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
            // No bound value flows into any view, so clearing the flag is the entire rebind.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored and no rebind is requested, whatever id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field was registered, so no local field id can match and the result is
        // false.
        switch (localFieldId) {
        }
        return false;
    }
}
