/*
 * Builds a MainActivityBinding from a view tree rooted at a CoordinatorLayout. It finds thirteen
 * views by id: a ConstraintLayout, a ViewPager2, a BottomCustomNavigation and ten FrameLayouts.
 * mapBindings fills a fourteen-slot array with slot 0 as the root, and the private constructor
 * passes the other slots to the superclass cast to their types. No variables or observable fields
 * are bound, so executeBindings only clears the dirty flag set by invalidateAll.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class MainActivityBinding2 extends app.databinding.MainActivityBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 through 13 are assigned here. A slot whose id does not occur in the inflated tree
     * stays null and reaches the superclass as null.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.id_main_view_pager, 2);
        sViewsWithIds.put(R.id.sub_frame, 3);
        sViewsWithIds.put(R.id.offline_frame, 4);
        sViewsWithIds.put(R.id.main_bottom_player, 5);
        sViewsWithIds.put(R.id.main_nav_view, 6);
        sViewsWithIds.put(R.id.player_frame, 7);
        sViewsWithIds.put(R.id.full_frame, 8);
        sViewsWithIds.put(R.id.webview_full_dialog, 9);
        sViewsWithIds.put(R.id.overlayout_frame, 10);
        sViewsWithIds.put(R.id.hamburger_frame, 11);
        sViewsWithIds.put(R.id.dialog_frame, 12);
        sViewsWithIds.put(R.id.theme_frame, 13);
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public MainActivityBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MainActivityBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically, not slot order: constraintLayout from slot
        // 1, then dialog_frame from slot 12, full_frame from slot 8, and so on to
        // webview_full_dialog from slot 9.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (com.quavalio.podbbang.BottomCustomNavigation) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the CoordinatorLayout root's layout tag after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 in place of its all-ones initial value and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to views, so executing bindings just marks them clean.
            mDirtyFlags = 0;
        }
    }
    // non-zero while bindings are pending
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
