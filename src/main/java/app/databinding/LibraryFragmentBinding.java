/*
 * Binds a library screen to ListScreenBinding2: a filter bar with all and my options, a library
 * list, an empty text, and a not-logged-in block with a login text. It also binds an app bar with
 * a hidden background, a title layout, a back button and a title. mapBindings fills a 15-slot
 * array with the ConstraintLayout root in slot 0, kept here as rootLayout. The private constructor
 * hands slots 1 to 14 to the parent in its parameter order. dirtyFlags is the only state, since
 * the layout has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class LibraryFragmentBinding extends ListScreenBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        // id_root maps to slot 1, a FrameLayout, which is distinct from the ConstraintLayout root
        // at slot 0.
        viewsWithIds.put(R.id.id_root, 1);
        viewsWithIds.put(R.id.id_filter_layout, 2);
        viewsWithIds.put(R.id.id_filter_all, 3);
        viewsWithIds.put(R.id.id_filter_my, 4);
        viewsWithIds.put(R.id.id_library_list, 5);
        viewsWithIds.put(R.id.id_empty, 6);
        viewsWithIds.put(R.id.id_not_login, 7);
        viewsWithIds.put(R.id.id_login, 8);
        viewsWithIds.put(R.id.id_appbar, 9);
        viewsWithIds.put(R.id.id_hidden_bg, 10);
        viewsWithIds.put(R.id.id_title_layout, 11);
        viewsWithIds.put(R.id.id_back, 12);
        viewsWithIds.put(R.id.id_back_image, 13);
        viewsWithIds.put(R.id.id_magazine_title_appbar, 14);
    }

    public LibraryFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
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

    private LibraryFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not parameter order: the app bar (slot 9) comes first and the FrameLayout
        // at slot 1 comes second to last. Any change to viewsWithIds means re-checking every index
        // here.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[9], (LinearLayout) bindings[12], (ImageView) bindings[13], (TextView) bindings[6], (TextView) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[4], (ConstraintLayout) bindings[10], (SafeRecyclerView) bindings[5], (TextView) bindings[8], (TextView) bindings[14], (LinearLayout) bindings[7], (FrameLayout) bindings[1], (ConstraintLayout) bindings[11]);
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        // No observable fields are registered, so no change can trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
