/*
 * Binds an image viewer layout of three views with no variables. mapBindings puts the root
 * ConstraintLayout at slot 0, the image at slot 1 and the close control at slot 2. The private
 * constructor passes slot 2 and then slot 1 to the superclass, keeps the root itself and clears
 * its tag. Every rebind only resets the dirty flag, since there is nothing to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.piasy.biv.view.BigImageView;
import com.quavalio.podbbang.R;

public class ImageViewerBindingImpl extends ImageViewerBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.id_image, 1);
        viewsWithIds.put(R.id.id_close, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout5;
    /**
     * -1 means every bit is set, so the binding is pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public ImageViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ImageViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundArray) {
        // Slot 2 (R.id.id_close) is cast to ConstraintLayout and slot 1 (R.id.id_image) to
        // BigImageView; if the layout changes either view's type, this cast throws at
        // construction.
        super(bindingComponent, root, 0, (ConstraintLayout) boundArray[2], (BigImageView) boundArray[1]);

        rootLayout5 = (ConstraintLayout) boundArray[0];
        rootLayout5.setTag(null);

        setRootTag(root);
        // Schedules the first rebind right after setup.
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
            // Any nonzero value counts as pending for hasPendingBindings.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is accepted and nothing is stored.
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
