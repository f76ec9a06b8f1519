/*
 * Binds a settings screen with a LinearLayout root. Six ids, covering close, title, setting and
 * information rows, a recycler list and an empty view, map to slots 1 to 6 and are passed to the
 * parent in its parameter order. The root is kept separately. The class binds no data and only
 * sets and clears a flag that marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SettingBinding extends ListContainerBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Six ids fill slots 1 to 6. Slot 0 is reserved for the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_close, 1);
        viewsWithIds.put(R.id.id_title, 2);
        viewsWithIds.put(R.id.id_setting, 3);
        viewsWithIds.put(R.id.id_information, 4);
        viewsWithIds.put(R.id.id_list, 5);
        viewsWithIds.put(R.id.id_empty, 6);
    }

    /**
     * The initial -1 marks the binding dirty before invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public SettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 7 is the root plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private SettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order reads the slots as 1, 6, 4, 5, 3, 2. For example, the empty view at
        // slot 6 is the second argument and the title at slot 2 is the last.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[4]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Throws ClassCastException if the root is not a LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit in use. No variable bits exist to add.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so this is true until executeBindings has run.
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
            // Clearing the flag is all a rebind does, because no view is fed a bound value.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored for any id, and the dirty flag is not touched, so no rebind follows.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no case matches and the method returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
