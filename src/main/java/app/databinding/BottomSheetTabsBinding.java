/*
 * Binds a bottom-sheet layout with a title bar, a close control, a tab strip and a pager to the
 * view fields declared by TabPagerBinding. The public constructor has mapBindings gather ten views
 * into an array, with viewIndexes giving each id-matched view its slot, and the private
 * constructor casts those slots into the superclass fields. No variables or observed fields exist,
 * so the rebind cycle only moves dirtyFlags between pending and clear.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.R;

public class BottomSheetTabsBinding extends TabPagerBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view resource id to its slot in the array from mapBindings; slot 0 is kept for the
     * root, which is cast below to CoordinatorLayout.
     */
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    /**
     * All bits are set at creation, so hasPendingBindings answers true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_root, 1);
        viewIndexes.put(R.id.id_contents, 2);
        viewIndexes.put(R.id.id_title_layout, 3);
        viewIndexes.put(R.id.id_title, 4);
        viewIndexes.put(R.id.id_close, 5);
        viewIndexes.put(R.id.id_contents_layout, 6);
        viewIndexes.put(R.id.id_tab, 7);
        viewIndexes.put(R.id.id_view_pager, 8);
        viewIndexes.put(R.id.id_hidden_margin, 9);
    }

    public BottomSheetTabsBinding(DataBindingComponent bindingComponent, View root) {
        // The count 10 is one more than the highest slot in viewIndexes (9), so reading
        // bindings[9] in the private constructor stays inside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private BottomSheetTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (FrameLayout) bindings[5], (LinearLayout) bindings[2],
                (LinearLayout) bindings[6], (CoordinatorLayout) bindings[0],
                (View) bindings[9], (ConstraintLayout) bindings[1], (TabLayout) bindings[7],
                        (TextView) bindings[4], (ConstraintLayout) bindings[3], (ViewPager2) bindings[8]);
        // Clears the plain tag on the root view; setRootTag then records this binding on root so
        // it can be found from the view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Called last so the first rebind is requested only after every field is assigned.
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
