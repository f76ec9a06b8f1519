/*
 * Binds a layout holding a row container, a checkbox and a text view, and hands those three views
 * up to CheckBoxRowBinding. Views are located once at construction through an ID-to-slot table,
 * the root layout is linked to this binding, and a rebind is requested straight away. The layout
 * carries no variables or observed fields, so a binding pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class DeleteAccountBinding extends CheckBoxRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root layout and these IDs fill slots 1 to 3, so mapBindings below must be
        // asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_back, 1);
        sViewsWithIds.put(R.id.id_checkbox, 2);
        sViewsWithIds.put(R.id.id_delete_account, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts as -1 so every bit counts as pending; the constructor's invalidateAll then sets it to
     * 1.
     */
    private long dirtyFlags = -1L;

    public DeleteAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DeleteAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (AppCompatCheckBox) bindings[2]
                , (TextView) bindings[3]
                );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set under the lock before requestRebind so the scheduled executeBindings sees the
            // binding as dirty.
            dirtyFlags = 1;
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
