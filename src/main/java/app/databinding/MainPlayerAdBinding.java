/*
 * Binds a player ad overlay layout to the ten view fields of PlayerOverlayBinding and keeps its
 * FrameLayout root privately. mapBindings fills an eleven-slot array: the root goes in slot 0 and
 * the ten ids from the static block go in slots 1 to 10. The private constructor reorders those
 * slots into the superclass's parameter order. The layout has no variables, so invalidateAll and
 * executeBindings only set and clear a single dirty flag, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class MainPlayerAdBinding extends PlayerOverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is the view's slot index. skip_button has slot 9, for example, so bindings[9]
        // is cast to ImageView and passed as the last superclass argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_open_main_player, 1);
        sViewsWithIds.put(R.id.adCastImg, 2);
        sViewsWithIds.put(R.id.adView, 3);
        sViewsWithIds.put(R.id.ad_title, 4);
        sViewsWithIds.put(R.id.id_position, 5);
        sViewsWithIds.put(R.id.id_duration, 6);
        sViewsWithIds.put(R.id.id_play, 7);
        sViewsWithIds.put(R.id.id_pause, 8);
        sViewsWithIds.put(R.id.skip_button, 9);
        sViewsWithIds.put(R.id.id_mylist, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    /**
     * Starts at -1, and the constructor's invalidateAll sets it to 1, so a new binding stays
     * pending until executeBindings zeroes it.
     */
    private  long dirtyFlags = -1L;
    public MainPlayerAdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 11 is the root plus ten mapped ids. Any slot number of 11 or above in the
        // static block would fall outside this array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MainPlayerAdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not the slot numbers. For example, id_play
        // in slot 7 and id_pause in slot 8 are passed in reverse order, as bindings[8] and then
        // bindings[7].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            );
        // Slot 0 holds the root FrameLayout, which the superclass does not take.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This comes after all assignments, so the requested rebind never sees an unset field.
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
            // Both -1 and 1 count as pending; only the 0 written by executeBindings clears the
            // flag.
            if (dirtyFlags != 0) {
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
        // The rebind request is made outside the lock.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist for this layout, so every id is accepted without anything being
        // stored.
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
