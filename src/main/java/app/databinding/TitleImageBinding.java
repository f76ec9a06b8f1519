/*
 * Binds a magazine detail item holding a title and an image. mapBindings fills three slots: the
 * image and text go to MagazineDetailItemBinding, and the root ConstraintLayout is kept privately
 * with its tag cleared. The constructor then attaches this binding to the root and requests a
 * first rebind. No variables or observable fields exist, so dirtyFlags is the only state and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class TitleImageBinding  extends MagazineDetailItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Ids map to slots 1 and 2; slot 0 is the root.
        viewsWithIds.put(R.id.title, 1);
        viewsWithIds.put(R.id.image, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public TitleImageBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, indexes 0 to 2, which match the root plus the two ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private TitleImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the image from slot 2 before the title from slot 1, following its own
        // parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read; setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds -1 after super returns, and invalidateAll in the constructor sets it to 1.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to apply to the views, so only the pending flag is reset.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag set just above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and value without storing them.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so false is returned for any change.
        switch (localFieldId) {
        }
        return false;
    }
}
