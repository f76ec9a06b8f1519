/*
 * Connects the cash charge layout to the view fields declared in HeaderInfoBinding. It also keeps
 * private references to its root FrameLayout, an inner LinearLayout and two sub-bindings.
 * mapBindings fills a 15-slot array from binding tags and the viewIds table. The private
 * constructor passes slots 2 and 5 to 14 to the superclass and handles slots 0, 1, 3 and 4 itself.
 * With no variables, the dirty flag only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class CashChargeBinding extends HeaderInfoBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final LinearLayout linearLayout;
    /**
     * Null when no view was found for slot 3 in the inflated tree.
     */
    @Nullable
    private final RootViewBinding firstCashItem;
    /**
     * Null when no view was found for slot 4.
     */
    @Nullable
    private final RootViewBinding secondCashItem;
    // dirty flag
    private long dirtyFlags = -1l;

    public CashChargeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, 0 to 14: the highest used is 14, id_progress.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIds));
    }

    private CashChargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 (id_cash_charge_root) becomes the first view argument, and slot 14 (id_progress)
        // the sixth.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[6]
        );
        // bottomLayout is a superclass field set by the call above, so its tag can only be cleared
        // after super returns.
        this.bottomLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[1];
        this.linearLayout.setTag(null);
        // Slots 3 and 4 have no viewIds entry, so mapBindings can fill them only from binding
        // tags. Each view found is wrapped in its own RootViewBinding; a missing one leaves the
        // field null.
        this.firstCashItem = bindings[3] != null ? RootViewBinding.bind((android.view.View) bindings[3]) : null;
        this.secondCashItem = bindings[4] != null ? RootViewBinding.bind((android.view.View) bindings[4]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
            dirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    static {
        // Maps each resource id to its slot; slots 0 to 4 have no entry here.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.id_title, 5);
        viewIds.put(R.id.id_use_cash_usable_cash, 6);
        viewIds.put(R.id.id_use_cash_episode_price, 7);
        viewIds.put(R.id.id_use_cash_episode_title, 8);
        viewIds.put(R.id.id_cash_charge_root, 9);
        viewIds.put(R.id.id_charge_cash_usable_cash, 10);
        viewIds.put(R.id.id_charge_cash_need_cash, 11);
        viewIds.put(R.id.id_channel_ticket_cancel, 12);
        viewIds.put(R.id.id_channel_ticket_buy_charge, 13);
        viewIds.put(R.id.id_progress, 14);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields there is no case to handle, so no change ever requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
