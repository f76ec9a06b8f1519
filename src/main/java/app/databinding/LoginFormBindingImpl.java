/*
 * Concrete data binding for a login form. It maps the inflated view tree into an eight-slot array,
 * hands seven of those views to the EditFormBinding constructor and keeps the root LinearLayout
 * itself. It binds no variables or observable fields, so executeBindings only clears the dirty
 * flag and no field change triggers a rebind. mDirtyFlags, guarded by this object's monitor, is
 * the state shared by invalidateAll, executeBindings and hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class LoginFormBindingImpl extends EditFormBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slot 0 is left for the
     * root view.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public LoginFormBindingImpl(
            DataBindingComponent component,
            View root
    ) {
        // The array size is 8: the root at index 0 plus the seven ids registered in the static
        // block.
        this(component, root,
                ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds)
        );
    }

    private LoginFormBindingImpl(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        // The 0 is the local field count. The casts assume each slot holds a view of the stated
        // class; for example, bindings[6] is the id_confirm_id_or_pw view and is passed as a
        // TextView.
        super(
                component,
                root,
            0,
                (TextView) bindings[6],
                (EditText) bindings[2],
                (FrameLayout) bindings[3],
                (TextView) bindings[7],
                (EditText) bindings[4],
                (FrameLayout) bindings[5],
                (TextView) bindings[1]
        );
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and schedules its first pass, so a pending binding exists right
        // after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only resets the flag. The lock keeps the reset from
            // interleaving with a concurrent invalidateAll.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single dirty bit. requestRebind runs after the lock is released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        // Null because the layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_title, 1);
        sViewsWithIds.put(R.id.id_email, 2);
        sViewsWithIds.put(R.id.id_email_remove, 3);
        sViewsWithIds.put(R.id.id_password, 4);
        sViewsWithIds.put(R.id.id_pwd_remove, 5);
        sViewsWithIds.put(R.id.id_confirm_id_or_pw, 6);
        sViewsWithIds.put(R.id.id_login, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are zero local fields, so every change is reported as
        // not needing a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
