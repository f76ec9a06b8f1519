/*
 * Wraps a review row whose LinearLayout root holds a CircleImageProfileView, a RatingBar, two
 * LinearLayouts and three TextViews, and passes them to ReviewItemBinding. mapBindings fills eight
 * slots, with the root at 0 and the ids below at 1 to 7. The private constructor then casts each
 * slot into the superclass order. No variables or observable fields exist, so executeBindings only
 * resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class ReviewItemBinding2 extends ReviewItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_profile, 1);
        sViewsWithIds.put(R.id.id_review_layout, 2);
        sViewsWithIds.put(R.id.id_nickname, 3);
        sViewsWithIds.put(R.id.id_star, 4);
        sViewsWithIds.put(R.id.id_review, 5);
        sViewsWithIds.put(R.id.id_date, 6);
        sViewsWithIds.put(R.id.id_option, 7);
    }

    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so a rebind is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ReviewItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ReviewItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slots 6, 3, 7, 1, 5, 2, 4. For instance, the id_star view at slot 4 is
        // passed last as the RatingBar. The root at slot 0 is kept here rather than passed up.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[7]
                , (CircleImageProfileView) bindings[1]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[2]
                , (RatingBar) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
