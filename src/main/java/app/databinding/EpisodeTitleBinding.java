/*
 * Binds a FrameLayout root with a title text and an episode count text to
 * ChannelPlaylistItemBinding. mapBindings fills a 3-slot array, with slot 0 the root and slots 1
 * and 2 the two ids, and the private constructor passes all three, root included, to the parent.
 * This binding keeps no root field of its own; the rootLayout whose tag it clears is declared by
 * the parent. dirtyFlags is the only state, and no variables or fields are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeTitleBinding extends ChannelPlaylistItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_title, 1);
        viewsWithIds.put(R.id.id_episode_count, 2);
    }

    public EpisodeTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private EpisodeTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the parent in its parameter order, not slot order: the root, then the
        // episode count (slot 2), then the title (slot 1).
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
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
