/*
 * Binds an episode row: the public constructor collects nineteen view slots from the inflated
 * tree, passes most of them to the parent binding, keeps the root and an included progress layout
 * itself, and then marks the binding dirty. The layout declares no variables or observable fields,
 * so a rebind does nothing but clear the dirty flag.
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

import com.github.abdularis.buttonprogress.DownloadButtonProgress;

public class EpisodeItemBinding extends DownloadItemBinding3 {

    private static final ViewDataBinding.IncludedLayouts episodeIncludes = null;
    /**
     * Maps each layout view id to its index in the array mapBindings returns. Indices 0 to 2 are
     * absent, so those views are found through their tags instead, and a new id needs an index
     * below the slot count of 19.
     */
    private static final SparseIntArray episodeViewIds = new SparseIntArray();
    static {
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_title, 3);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_description, 4);
        episodeViewIds.put(com.quavalio.podbbang.R.id.extend_wide_area, 5);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_comment_layout, 6);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_comment_count, 7);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_comment_layout_right_margin, 8);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_like_layout, 9);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_like_img, 10);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_like_count, 11);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_like_layout_right_margin, 12);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_share_layout, 13);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_download_layout, 14);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_download_img, 15);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_download_progress, 16);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_download_size, 17);
        episodeViewIds.put(com.quavalio.podbbang.R.id.id_link_share_layout, 18);
    }
    // views
    private final LinearLayout rootLayout;
    private final ConstraintRootBinding progressBinding;

    /**
     * Starts at -1L rather than 0, so hasPendingBindings already reports true before the first
     * invalidateAll; any nonzero value means pending.
     */
    private long dirtyFlags = -1L;

    public EpisodeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, episodeIncludes, episodeViewIds));
    }
    private EpisodeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[14]
            , (DownloadButtonProgress) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[11]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[18]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[3]
            );
        // Clears the tag mapBindings read to place this view; the root's tag is cleared the same
        // way below.
        this.contentLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 is null when the inflated tree has no such view, which leaves progressBinding
        // null, so code using it has to check first.
        this.progressBinding = (bindings[2] != null) ? ConstraintRootBinding.bind((View) bindings[2]) : null;

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            // The flag is set under the lock, but requestRebind is called after the lock is
            // released.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.dirtyFlags != 0) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and ignores the value, since there is nothing to store it in.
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
