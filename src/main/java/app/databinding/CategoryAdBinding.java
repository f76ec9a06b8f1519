/*
 * Binds a layout whose LinearLayout root holds an image, a title and a description, each found by
 * ID. The public constructor has mapBindings fill a four-slot array, and the private one passes
 * the typed views to CategoryAdItemBinding and keeps the root. invalidateAll then schedules a
 * pass. With no variables or observable fields, executeBindings only clears dirtyFlags.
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

public class CategoryAdBinding extends CategoryAdItemBinding {
    /**
     * Starts at -1, with every bit set, so hasPendingBindings already reports true before
     * invalidateAll first runs.
     */
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot indices for views found by ID; slot 0 is the root, so three IDs plus the root make the
     * 4 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_category_ad_img, 1);
        sViewsWithIds.put(R.id.id_category_ad_title, 2);
        sViewsWithIds.put(R.id.id_category_ad_description, 3);
    }

    private final LinearLayout categoryAdRoot;

    public CategoryAdBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CategoryAdBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the description (3) comes
        // before the image (1) and the title (2).
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1]
                            , (TextView) bindings[2]);

        this.categoryAdRoot = (LinearLayout) bindings[0];
        this.categoryAdRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            dirtyFlags = 1L;

        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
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
