/*
 * Binds a playlist layout to the eight view fields of ContentSectionBinding and also keeps the
 * root, a header LinearLayout and a binding for an included header view. mapBindings fills an
 * eleven-slot array. Slot 0 is the root, slots 1 and 2 are the header layout and the included
 * view, and slots 3 to 10 come from the static id table. The constructor spreads those slots over
 * the superclass arguments and its own fields. With no variables, the lifecycle is one dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PlaylistBinding extends ContentSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Numbering starts at 3 because slots 1 and 2 are taken by the header layout and the
        // included header, which are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_close, 3);
        sViewsWithIds.put(R.id.id_cast_img, 4);
        sViewsWithIds.put(R.id.id_playlist_title, 5);
        sViewsWithIds.put(R.id.id_cast_title, 6);
        sViewsWithIds.put(R.id.id_episode_count, 7);
        sViewsWithIds.put(R.id.id_empty, 8);
        sViewsWithIds.put(R.id.id_progress, 9);
        sViewsWithIds.put(R.id.id_list, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final LinearLayout headerLayout;
    @Nullable
    private final app.databinding.RootViewBinding listHeaderBinding;

    /**
     * Starts at -1, and the constructor's invalidateAll sets it to 1, so a new binding is pending
     * until executeBindings runs.
     */
    private  long dirtyFlags = -1L;
    public PlaylistBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 11 covers slots 0 to 10: the root, the two header slots and the eight
        // mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlaylistBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters. For example, id_close in slot 3 is a
        // ConstraintLayout and is passed third, after the cast image (slot 4) and the cast title
        // (slot 6).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        Object childBinding_0 = bindings[2];
        // The included header gets only a RootViewBinding wrapper; if slot 2 is null, the field
        // stays null instead of calling bind.
        this.listHeaderBinding = childBinding_0 != null ? app.databinding.RootViewBinding.bind((android.view.View) childBinding_0) : null;
        setRootTag(root);
        // This comes after the child binding is created, so every field is set before the rebind
        // request.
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
            // Both -1 and 1 count as pending; only the 0 written by executeBindings clears the
            // flag.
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
        // The rebind is requested outside the lock.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as set and nothing is stored.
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
