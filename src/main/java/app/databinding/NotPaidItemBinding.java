/*
 * Binds a list item with an image, a not-paid marker container and a title under a LinearLayout
 * root to MyLibraryItemBinding. mapBindings gathers four slots through viewIndexes and the private
 * constructor passes slots 1 to 3 to the superclass in order while the root stays in rootView. No
 * variable or observed field exists, so rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class NotPaidItemBinding extends MyLibraryItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final LinearLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_image, 1);
        viewIndexes.put(R.id.id_not_paid, 2);
        viewIndexes.put(R.id.id_title, 3);
    }

    public NotPaidItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 for the root and 1 to 3 for id_image, id_not_paid and id_title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIndexes));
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
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Flags are set before requestRebind so hasPendingBindings already reports true when the
        // rebind is scheduled.
        requestRebind();
    }

    private NotPaidItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (ImageView) bindings[1], (FrameLayout) bindings[2], (TextView) bindings[3]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootView = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
