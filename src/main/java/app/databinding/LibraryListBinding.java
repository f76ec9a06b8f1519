/*
 * Builds a ListScreenBinding from a view tree with a ConstraintLayout root. It finds seven views
 * by id, among them an AppBarLayout, a SafeRecyclerView, frames and a TextView. The public
 * constructor maps the tree into an eight-slot array. The private one casts each slot to its
 * widget type in the superclass's parameter order, then clears the root tag and requests the first
 * rebind. With no variables or observable fields, executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class LibraryListBinding extends app.databinding.ListScreenBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here decide which array entry each id lands in; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_root, 1);
        sViewsWithIds.put(R.id.id_back_press, 6);
        sViewsWithIds.put(R.id.id_appbar, 3);
        sViewsWithIds.put(R.id.id_library_list, 2);
        sViewsWithIds.put(R.id.id_title, 7);
        sViewsWithIds.put(R.id.id_hidden_bg, 4);
        sViewsWithIds.put(R.id.id_title_layout, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LibraryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LibraryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically: id_appbar from slot 3 comes first and
        // id_title_layout from slot 5 comes last. A wrong slot throws ClassCastException when the
        // types differ, or silently swaps views when they match.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Reads the flag under the same lock that invalidateAll and executeBindings use when
        // writing it.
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
