/*
 * Binds a ticket list item with a LinearLayout root. Ten ids, covering a label, cost and discount
 * texts, an expiry and usable row, and a button with its text, map to slots 1 to 10 and are handed
 * to the parent in its parameter order. The root stays in its own field. After construction the
 * class binds no data and only sets and clears the flag that marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class TicketBinding extends AudiobookTicketHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ten ids fill slots 1 to 10. Slot 0 is left for the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_ticket_label, 1);
        viewsWithIds.put(R.id.id_cost_layout, 2);
        viewsWithIds.put(R.id.id_cost, 3);
        viewsWithIds.put(R.id.id_discount_cost, 4);
        viewsWithIds.put(R.id.id_discount, 5);
        viewsWithIds.put(R.id.id_usable_layout, 6);
        viewsWithIds.put(R.id.id_expires_at, 7);
        viewsWithIds.put(R.id.id_can_use, 8);
        viewsWithIds.put(R.id.id_button_layout, 9);
        viewsWithIds.put(R.id.id_button_text, 10);
    }

    /**
     * Starts at -1 so the binding is dirty from creation. invalidateAll then sets it to exactly 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public TicketBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 11 covers the ten mapped ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private TicketBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read as 9, 10, 8, 3, 2, 5, 4, 7, 1, 6. For example, the button layout at
        // slot 9 is the first argument and the ticket label at slot 1 is the ninth.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[6]
        );
        // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit this binding uses. There are no variable bits to add.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever the flag is nonzero, so it stays true from construction until
            // executeBindings runs.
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
            // Clearing the flag is all that happens, because no view here takes a bound value.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is kept for any variable id, and the dirty flag is left unchanged.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable field exists, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
