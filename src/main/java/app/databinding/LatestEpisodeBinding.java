/*
 * Binds the latest-episode layout to the view fields declared by ImageListBinding. The static
 * block gives three view ids the slots 1 to 3, and mapBindings fills a four-slot array with the
 * root in slot 0. The private constructor then passes the slots to the superclass in its own
 * parameter order. The layout has no variables, so the binding lifecycle comes down to one dirty
 * flag: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class LatestEpisodeBinding extends ImageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is the view's slot in the bindings array. id_back_image has slot 2, which is
        // why bindings[2] is cast to ImageView and passed first below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_latest_episode_close, 1);
        sViewsWithIds.put(R.id.id_back_image, 2);
        sViewsWithIds.put(R.id.id_latest_episode_list, 3);
    }

    /**
     * Starts at -1, with all bits set, and the constructor's invalidateAll resets it to 1, so a
     * new binding reports pending bindings until executeBindings runs.
     */
    private  long dirtyFlags = -1L;
    public LatestEpisodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 4 covers the root in slot 0 plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LatestEpisodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Slot 0, the root LinearLayout, was passed as the superclass's footerLayout; its tag is
        // cleared once it has been mapped.
        this.footerLayout.setTag(null);
        setRootTag(root);
        // This runs last so that every view field is set before the first rebind is requested.
        invalidateAll();
    }

    // Clears the dirty flags; this layout has no bound variables to apply.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // The rebind is requested after the lock has been released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is accepted and nothing is stored.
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
