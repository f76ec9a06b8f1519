/*
 * Binds a layout with a close text view, a SafeRecyclerView list and an optional header section,
 * and passes the first two up to TextRecyclerBinding. The header is bound as a separate
 * RootViewBinding only if mapBindings filled its slot. Construction maps the views, tags the root
 * and requests a rebind; with no variables, a binding pass only clears the dirty flag.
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
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class ListDialogBinding extends TextRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // id_list and id_close take slots 2 and 3; slot 1 has no entry here, and slot 0 is the
        // root layout.
        sViewsWithIds.put(R.id.id_list, 2);
        sViewsWithIds.put(R.id.id_close, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final RootViewBinding headerBinding;
    private long dirtyFlags = -1L;

    public ListDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The close view comes before the list in the superclass parameter order, so slot 3 is
        // passed ahead of slot 2.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (SafeRecyclerView) bindings[2]
                );

        // Left null when slot 1 is empty, so callers must null-check headerBinding before use.
        this.headerBinding = (bindings[1] != null) ? RootViewBinding.bind((View) bindings[1]) : null;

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
