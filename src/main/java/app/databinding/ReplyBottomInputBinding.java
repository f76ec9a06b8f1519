/*
 * Binds a reply input bar, a gallery container and a registration text inside a ConstraintLayout
 * root, to TitleTextBinding. mapBindings fills three slots and the private constructor gives slots
 * 1 and 2 to the superclass while keeping the root here. Nothing is bound from data, so the rebind
 * cycle only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ReplyBottomInputBinding extends TitleTextBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final ConstraintLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_reply_bottom_input_gallery, 1);
        viewIndexes.put(R.id.id_reply_bottom_input_registration, 2);
    }

    public ReplyBottomInputBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the root, 1 for the gallery view and 2 for the registration text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIndexes));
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
        requestRebind();
    }

    private ReplyBottomInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (ConstraintLayout) bindings[1], (TextView) bindings[2]);
        // Both the root and the gallery container are ConstraintLayouts, so only the slot tells
        // them apart: slot 0 is the root, slot 1 the gallery.
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootView = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        // Requested last so the first rebind follows full construction.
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
