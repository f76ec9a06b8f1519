/*
 * Wires an inflated layout of three CardView and WebView pairs plus three TextViews to the view
 * fields of MagazineBottomTabCategoryListItemBinding. The public constructor looks the views up by
 * id with mapBindings, and the private one casts each slot to the type the parent expects. It then
 * tags the root and marks the binding dirty. There are no variables or observable fields, so the
 * rebind cycle only moves dirtyFlags between pending and clear.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class CategoryImagesBinding extends MagazineBottomTabCategoryListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;

    // Maps view ids to their index in the bindings array.
    static {
        sViewIds = new SparseIntArray();
        // Slot 0 holds the root ConstraintLayout and has no id entry. Each Layout id takes an odd
        // slot and its WebView the next even slot, and the constructor's casts depend on that
        // pairing.
        sViewIds.put(R.id.categoryImage1Layout, 1);
        sViewIds.put(R.id.categoryImage1, 2);
        sViewIds.put(R.id.categoryImage2Layout, 3);
        sViewIds.put(R.id.categoryImage2, 4);
        sViewIds.put(R.id.categoryImage3Layout, 5);
        sViewIds.put(R.id.categoryImage3, 6);
        sViewIds.put(R.id.priceTypeText, 7);
        sViewIds.put(R.id.episodeLabel, 8);
        sViewIds.put(R.id.countText, 9);
    }

    /**
     * Starts nonzero, so hasPendingBindings returns true even before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public CategoryImagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 covers the root in slot 0 plus the nine mapped ids in slots 1 to 9. A new id
        // needs both a map entry and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewIds));
    }

    private CategoryImagesBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (WebView) bindings[2], (CardView) bindings[1], (WebView) bindings[4]
                , (CardView) bindings[3], (WebView) bindings[6], (CardView) bindings[5]
                , (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[7]
                , (ConstraintLayout) bindings[0]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last, so the rebind request sees a binding whose parent fields are all assigned.
        invalidateAll();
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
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
