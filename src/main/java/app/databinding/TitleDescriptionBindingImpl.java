/*
 * Binds a five-view layout with no variables. mapBindings puts the root LinearLayout at slot 0 and
 * the title, description, left and right text views at slots 1 to 4. The private constructor hands
 * slots 2, 3, 4 and 1 to the superclass in that order, then keeps the root and clears its tag.
 * executeBindings only resets the dirty flag.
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

public class TitleDescriptionBindingImpl extends FourTextBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Index 0 is the root, so ids start at 1; four ids plus the root give the count of 5 used
        // in the constructor.
        viewsWithIds.put(R.id.id_title, 1);
        viewsWithIds.put(R.id.id_description, 2);
        viewsWithIds.put(R.id.id_left, 3);
        viewsWithIds.put(R.id.id_right, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public TitleDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TitleDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundArray) {
        // The superclass takes description, left, right and then title, so the title from slot 1
        // comes last; swapping these silently puts text in the wrong view.
        super(bindingComponent, root, 0, (TextView) boundArray[2], (TextView) boundArray[3], (TextView) boundArray[4], (TextView) boundArray[1]);

        rootLayout = (LinearLayout) boundArray[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding as pending; executeBindings resets it to 0.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is accepted and ignored.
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
