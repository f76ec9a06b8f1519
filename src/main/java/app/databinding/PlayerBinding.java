/*
 * Binds a player layout with a FrameLayout root. Twelve ids, including the media3 control view,
 * map to slots 1 to 12. Those views are passed to PlayerBaseBinding, which exposes them as named
 * fields, and the root is kept here. After construction the class only tracks a dirty flag,
 * because it binds no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PlayerBinding extends PlayerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Twelve ids fill slots 1 to 12, and each one is read once by a cast in the private
     * constructor.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.exo_playercontrolview, 1);
        viewsWithIds.put(R.id.id_open_main_player, 2);
        viewsWithIds.put(R.id.id_cast_img, 3);
        viewsWithIds.put(R.id.id_episode_title, 4);
        viewsWithIds.put(R.id.id_cast_title, 5);
        viewsWithIds.put(R.id.id_play, 6);
        viewsWithIds.put(R.id.id_play_image, 7);
        viewsWithIds.put(R.id.id_pause, 8);
        viewsWithIds.put(R.id.next_seconds_button, 9);
        viewsWithIds.put(R.id.id_next_seconds_text, 10);
        viewsWithIds.put(R.id.id_next_seconds_image, 11);
        viewsWithIds.put(R.id.id_mylist, 12);
    }

    /**
     * Starts at -1 so the binding is dirty from the outset. invalidateAll then narrows it to 1.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public PlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 13 is the twelve mapped ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private PlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field names in the base class do not follow the ids. For example, slot 12 (the mylist
        // id) becomes containerLayout and slot 9 (the next-seconds button id) becomes adLayout.
        // Check this order before renaming or retyping anything.
        super(bindingComponent, root, 0
                , (androidx.media3.ui.PlayerControlView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[12]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[8]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.FrameLayout) bindings[9]
        );
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only bit in use. Any nonzero value makes hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings call clears the flag.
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
            // The only work done on a rebind is this reset, because no view reads a bound value.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored and no rebind is requested, whatever id or value is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no observable field is tracked, so the method returns false for
        // every id.
        switch (localFieldId) {
        }
        return false;
    }
}
