/*
 * Binds an SNS confirmation layout to the six view fields of ItemInfoBinding and keeps its
 * LinearLayout root privately. mapBindings fills a seven-slot array, with the root in slot 0 and
 * the six ids from the static block in slots 1 to 6. The constructor passes those slots to the
 * superclass mostly in descending order. The layout has no variables, so the binding tracks only a
 * dirty flag: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SnsConfirmBinding extends ItemInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Values are slot indexes. id_confirm has slot 6, so bindings[6] is the first TextView
        // passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_title, 1);
        sViewsWithIds.put(R.id.id_sns_layout, 2);
        sViewsWithIds.put(R.id.id_sns_type, 3);
        sViewsWithIds.put(R.id.id_nickname, 4);
        sViewsWithIds.put(R.id.id_description, 5);
        sViewsWithIds.put(R.id.id_confirm, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 until the constructor's invalidateAll sets it to 1, so a new binding reports pending work
     * until executeBindings zeroes it.
     */
    private  long dirtyFlags = -1L;
    public SnsConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 7 is the root plus six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SnsConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four of the arguments are TextViews, so only their positions decide which field each one
        // fills: slots 6, 5, 4 and then 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root LinearLayout, which the superclass does not take, so it is kept as a
        // private field.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs last so that the first rebind request sees a fully assigned binding.
        invalidateAll();
    }

    // Clears the dirty flags; this layout has no bound variables to apply.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Nonzero means pending, whether the value is the initial -1 or the 1 set by
                // invalidateAll.
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // requestRebind is called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is accepted without anything being stored.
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
