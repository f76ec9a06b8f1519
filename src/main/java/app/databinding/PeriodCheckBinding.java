/*
 * Binds a selectable period row under a LinearLayout root to SelectableItemBinding: a period
 * layout with a checkbox and period text, a close layout, and an image. mapBindings fills a 6-slot
 * array, and the private constructor passes every slot to the parent, with the root as the last
 * argument. No root field is kept here; the tag it clears belongs to rightLayout, a field the
 * parent declares. dirtyFlags is the only state, raised by invalidateAll and cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PeriodCheckBinding extends SelectableItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_period_layout, 1);
        viewsWithIds.put(R.id.id_check, 2);
        viewsWithIds.put(R.id.id_period, 3);
        viewsWithIds.put(R.id.id_close, 4);
        viewsWithIds.put(R.id.id_image, 5);
    }

    public PeriodCheckBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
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

    private PeriodCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's parameter order: checkbox (2), close layout (4), image (5),
        // period text (3), period layout (1), then root (0).
        super(bindingComponent, root, 0, (CheckBox) bindings[2], (LinearLayout) bindings[4], (ImageView) bindings[5], (TextView) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[0]);
        this.dirtyFlags = -1;
        this.rightLayout.setTag(null);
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
        switch (localFieldId) {
        }
        return false;
    }
}
