/*
 * Binds a coach-mark layout: a ConstraintLayout root holding an image, a ViewPager, a dot strip
 * and a close view. mapBindings fills five slots, with slot 0 for the root and slots 1 to 4 from
 * viewIds. The private constructor passes the four child views to the parent and keeps the root
 * itself. With no variables, invalidateAll, hasPendingBindings and executeBindings only set, test
 * and clear one dirty bit.
 */
package app.databinding;

import android.view.View;

public class CoachMarkBinding2 extends CoachMarkBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.quavalio.podbbang.R.id.id_coach_img, 1);
        viewIds.put(com.quavalio.podbbang.R.id.id_coach_viewpager, 2);
        viewIds.put(com.quavalio.podbbang.R.id.id_slider_dots, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_close, 4);
    }

    public CoachMarkBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 for the root, then 1 to 4 for the ids put into viewIds above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private CoachMarkBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 4 (id_close) goes
        // first and slot 1 (id_coach_img) second. Swapping two slots of the same type would
        // compile but bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The root is kept here because the parent receives only the four child views.
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 and calling requestRebind schedules executeBindings, which resets
                // the flag to zero.
                dirtyFlags = 0x1L;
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
            dirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /**
     * Same object as slot 0 of the mapped array, the view passed in as root.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout root;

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
