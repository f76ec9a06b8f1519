/*
 * Binds a bar layout of three text views, a sort layout with its label, and an edit layout to the
 * fields of ReviewSectionBinding. Seven slots are mapped by id and cast in the parent's parameter
 * order. After the root tag is set, the binding is invalidated; with no variables or observable
 * fields, executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SortBarBinding extends ReviewSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;

    // Maps view ids to their index in the bindings array.
    static {
        sViewIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout and has no id entry. The highest slot, 6, sets the array
        // size of 7 passed to mapBindings.
        sViewIds.put(R.id.id_count, 1);
        sViewIds.put(R.id.id_dot, 2);
        sViewIds.put(R.id.id_length, 3);
        sViewIds.put(R.id.id_sort_layout, 4);
        sViewIds.put(R.id.id_sort_text, 5);
        sViewIds.put(R.id.id_edit, 6);
    }

    private long dirtyFlags = -1L;

    public SortBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewIds));
    }

    private SortBarBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots reach the parent out of numeric order: slot 6 goes third and slot 0 fifth,
        // matching the parent's parameter list.
        super(component, root, 0, (TextView) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
        );
        // listLayout is a parent field assigned during the super call, so its tag can only be
        // cleared after super returns.
        this.listLayout.setTag(null);
        setRootTag(root);
        // Last step, so the rebind request sees a fully built binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
