/*
 * Binds a ConstraintLayout with four text views (title, description, left and right) and passes
 * them to FourTextBinding. Construction maps the views once, tags the root and requests a rebind;
 * with no variables, each binding pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class TitleDescriptionBinding extends FourTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four IDs fill slots 1 to 4 and slot 0 is the root, which gives the 5 slots requested
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_title, 1);
        sViewsWithIds.put(R.id.id_description, 2);
        sViewsWithIds.put(R.id.id_left, 3);
        sViewsWithIds.put(R.id.id_right, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 marks everything pending until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public TitleDescriptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TitleDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes slots in the order 2, 3, 4, 1, so id_title (slot 1) is the last
        // argument; all four are TextViews, so the compiler does not check this order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                );

        this.rootLayout = (ConstraintLayout) bindings[0];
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
        // No observed fields, so field changes never trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
