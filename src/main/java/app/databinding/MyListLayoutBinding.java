/*
 * Wraps a list screen with a RelativeLayout root that embeds three other layouts through include.
 * One sits inside the ConstraintLayout at slot 1, and two top-bar layouts sit inside the
 * FrameLayout at slot 2. Every lifecycle call is relayed to the three child bindings.
 * executeBindings runs theirs, hasPendingBindings asks each of them, and invalidateAll and
 * setLifecycleOwner forward to all three. Of the 16 slots, 3 to 5 hold the child bindings and 6 to
 * 15 hold the views found by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class MyListLayoutBinding extends RecyclerListBinding2 {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each call names a parent slot, the included layout tags, their binding slots and their
        // layout ids. Slot 1 contains fragment_offline, bound into slot 5. Slot 2 contains the
        // editor and default top bars, bound into slots 3 and 4.
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(1, new String[]{"fragment_offline"}, new int[]{5}, new int[]{R.layout.fragment_offline});
        sIncludes.setIncludes(2, new String[]{"layout_mylist_topbar_editor", "layout_mylist_topbar_default"}, new int[]{3, 4}, new int[]{R.layout.layout_mylist_topbar_editor, R.layout.layout_mylist_topbar_default});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_contents_layout, 6);
        sViewsWithIds.put(R.id.id_download_recycler, 7);
        sViewsWithIds.put(R.id.id_bottom_option_root, 8);
        sViewsWithIds.put(R.id.id_select_all_or_not, 9);
        sViewsWithIds.put(R.id.id_select_or_not_text, 10);
        sViewsWithIds.put(R.id.id_delete, 11);
        sViewsWithIds.put(R.id.id_delete_text, 12);
        sViewsWithIds.put(R.id.id_empty_view, 13);
        sViewsWithIds.put(R.id.id_logout_layout, 14);
        sViewsWithIds.put(R.id.id_login, 15);
    }

    private final RelativeLayout mboundView0;
    private final ConstraintLayout mboundView1;
    private final FrameLayout mboundView2;
    private long mDirtyFlags = -1L;

    public MyListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MyListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives one observable slot per included binding. The child
        // bindings from slots 5, 4 and 3 arrive as the ninth, twelfth and thirteenth arguments.
        super(bindingComponent, root, 3
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (SafeRecyclerView) bindings[7]
                , (TextView) bindings[13]
                , (TextView) bindings[15]
                , (LinearLayout) bindings[14]
                , (TextPanelBinding) bindings[5]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[10]
                , (ReviewSectionBinding) bindings[4]
                , (RowBinding) bindings[3]
        );
        // Marking each child as contained routes the child's rebind requests through this binding.
        // These calls must follow super, which assigns header, emptyState and loadingState.
        this.setContainedBinding(header);
        this.setContainedBinding(emptyState);
        this.setContainedBinding(loadingState);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The children are rebound right after the flag is cleared, so one pass through this
        // binding refreshes all three included layouts.
        executeBindingsOn(loadingState);
        executeBindingsOn(emptyState);
        executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loadingState.hasPendingBindings()) {
            return true;
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 3, the first bit above the three local field bits 0 to 2. It marks a full
            // invalidation rather than a single field change.
            mDirtyFlags = 8;
        }
        // Each child is invalidated before requestRebind, so the coming pass also finds every
        // child dirty.
        loadingState.invalidateAll();
        emptyState.invalidateAll();
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so any LiveData in the included layouts follows this
        // screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        loadingState.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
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
