/*
 * Binds text views, a FrameLayout, a NestedScrollView and an HtmlWebView under a ConstraintLayout
 * root, with no variables to bind. mapBindings collects the views into an 11-slot array, and the
 * private constructor casts them into the superclass fields. The binding is then tagged onto the
 * root and marked dirty. The dirty flag, guarded by the instance lock, is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.webview.HtmlWebView;

public class BottomSheetDescriptionBinding extends HtmlDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_dim, 1);
        sViewsWithIds.put(R.id.id_cast_title, 2);
        sViewsWithIds.put(R.id.id_episode_title, 3);
        sViewsWithIds.put(R.id.id_sub_title, 4);
        sViewsWithIds.put(R.id.id_sub_divider, 5);
        sViewsWithIds.put(R.id.id_duration, 6);
        sViewsWithIds.put(R.id.id_description_scroll, 7);
        sViewsWithIds.put(R.id.id_description, 8);
        sViewsWithIds.put(R.id.id_description_webview, 9);
        sViewsWithIds.put(R.id.id_close, 10);
    }
    // views
    private final ConstraintLayout rootLayout;

    public BottomSheetDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root at 0 plus the ten ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private BottomSheetDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the bottom_sheet_dim FrameLayout, is passed first because the superclass
        // constructor lists it first; the other views likewise follow that parameter order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (NestedScrollView) bindings[7]
            , (HtmlWebView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);


        setRootTag(root);
        // Leaves hasPendingBindings true until the scheduled executeBindings clears the flag.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; only executeBindings sets it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no observable fields are registered (field count 0 above), so this always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
