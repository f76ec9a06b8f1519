/*
 * Binds an episode list item whose root is a FrameLayout. Nine views with ids, among them an
 * image, the two titles, a download icon with its size text and a selection dim view, are found in
 * one pass and passed to the parent constructor in a fixed order. Afterwards the binding keeps
 * only a dirty flag. invalidateAll sets the flag and executeBindings clears it, with no data bound
 * in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeItemBinding3 extends MylistDownloadItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Id-to-slot map. Slots 1 to 9 are the indexes the private constructor reads, so renumbering
     * one here means changing the matching cast below.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_image, 1);
        viewsWithIds.put(R.id.id_image_adult, 2);
        viewsWithIds.put(R.id.id_playing_equalizer, 3);
        viewsWithIds.put(R.id.id_select, 4);
        viewsWithIds.put(R.id.id_episode_title, 5);
        viewsWithIds.put(R.id.id_channel_title, 6);
        viewsWithIds.put(R.id.id_download_image, 7);
        viewsWithIds.put(R.id.id_download_file_size, 8);
        viewsWithIds.put(R.id.id_select_dim, 9);
    }

    private long mDirtyFlags = -1L;
    /**
     * The root is kept in its own field because the parent constructor receives only the nine
     * child views, not slot 0.
     */
    private final FrameLayout rootLayout;

    public EpisodeItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 10 covers slot 0 for the root plus the nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private EpisodeItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameters. For example, slot 6 (the channel title
        // id) goes first and slot 9 (the dim view) goes last.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (com.quavalio.podbbang.module.ui.image.EqualizeAnimView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (View) bindings[9]
        );
        // The cast requires the layout's root to be a FrameLayout. Any other root type throws
        // ClassCastException here.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because the flag is either -1 or
            // 1 until then.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No bound variables here; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Nothing is stored and the dirty flag is left unchanged, so a call here never schedules a
     * rebind.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so any field change is reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }
}
