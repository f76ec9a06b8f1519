/*
 * Binds a layout holding a single star image: mapBindings finds the image in slot 1 and the
 * ConstraintLayout root in slot 0. The image goes to AudiobookStarItemBinding, and the root is
 * kept privately. The dirty flag is cleared by an executeBindings that sets nothing, so the star's
 * drawable or state is set by callers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class StarRatingBinding extends AudiobookStarItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // This is the only mapped id, which is why the array size is 2.
        VIEW_ID_MAP.put(R.id.id_star, 1);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so the first hasPendingBindings returns true.
     */
    private long dirtyFlags = -1L;

    public StarRatingBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, INCLUDES, VIEW_ID_MAP));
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Schedules the pass for later rather than binding immediately.
        requestRebind();
    }

    private StarRatingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The only base argument is the star image from slot 1.
        super(bindingComponent, view, 0
                , (ImageView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root for DataBindingUtil.getBinding.
        setRootTag(view);
        // Marks the new binding pending so that its first pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts any variable id without storing it.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
