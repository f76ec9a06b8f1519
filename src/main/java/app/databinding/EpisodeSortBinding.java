/*
 * Wraps an inflated episode toolbar layout and hands its sort, count and play views to
 * EpisodeToolBarItemBinding as typed fields. The public constructor scans the view tree into an
 * eight-slot array. The private constructor casts each slot into the parent's fields, tags the
 * root and marks the binding dirty. No variables or observable fields are bound, so a rebind only
 * clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeSortBinding  extends EpisodeToolBarItemBinding  {

    /**
     * Null because this layout pulls in no child layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds.put(R.id.id_sort_layout, 1);
        viewsWithIds.put(R.id.id_episode_sort_text, 2);
        viewsWithIds.put(R.id.id_episode_sort_img, 3);
        viewsWithIds.put(R.id.id_episode_count, 4);
        viewsWithIds.put(R.id.id_play_layout, 5);
        viewsWithIds.put(R.id.id_play_img, 6);
        viewsWithIds.put(R.id.id_play_label, 7);
    }

    public EpisodeSortBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: index 0 is the LinearLayout cast last below, and indexes 1 to 7 come from
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private EpisodeSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; slot 4, the
        // count text, goes first, so reordering either side swaps views of the same type.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[0]
        );
        // Clears the tag that mapBindings read, so the root layout keeps no stale binding marker.
        this.bottomLayout.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero means a rebind is pending. The initializer runs after super returns, so the value is
     * -1 until invalidateAll in the constructor sets it to 1.
     */
    private long dirtyFlags = -1;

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
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; with no variables there is nothing to push into the views.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which zeroes the flag set just above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value, stores neither, and reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given zero local fields, so no change is handled and false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
