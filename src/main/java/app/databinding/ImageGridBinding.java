/*
 * Data binding for a LinearLayout screen with a back image, a SafeRecyclerView and a progress bar,
 * built on RecyclerListBinding. Unlike its sibling bindings, it passes the root from slot 0 to the
 * superclass and reaches it through the container field, so it keeps no root field of its own.
 * Nothing is bound, so executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class ImageGridBinding extends RecyclerListBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.imgBack, 1);
        viewsWithIds.put(R.id.recyclerImageGridList, 2);
        viewsWithIds.put(R.id.progressReplyImages, 3);
    }

    public ImageGridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: slot 0 for the root and slots 1 to 3 for the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ImageGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions follow the superclass signature: slot 3 (the progress bar) comes before slot 2
        // (the list), so slot numbers are not argument positions.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[3]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones starting flags with
        // 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0X0L;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so the call stores nothing and reports true for any id.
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
