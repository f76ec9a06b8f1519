/*
 * Binds a dialog layout that holds a banner area, an ad view and two text buttons. The public
 * constructor walks the inflated view tree once to collect the views. The private constructor
 * hands those views to the parent class, tags the root and schedules the first rebind through
 * invalidateAll. No variable or observable field is bound, so the remaining methods only track
 * whether that rebind is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class AdDialogBinding extends AppFinishBannerDialogBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
     * seven ids fill slots 1 to 7.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_banner_frame, 1);
        viewsWithIds.put(R.id.id_banner_image, 2);
        viewsWithIds.put(R.id.id_garriDor, 3);
        viewsWithIds.put(R.id.id_admob_frame, 4);
        viewsWithIds.put(R.id.id_admob_view, 5);
        viewsWithIds.put(R.id.id_confirm, 6);
        viewsWithIds.put(R.id.id_cancel, 7);
    }

    /**
     * Starts at -1 (every bit set), so the binding counts as dirty even before invalidateAll
     * narrows the value to bit 1.
     */
    private long mDirtyFlags = -1L;

    public AdDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 8 is the array size: slot 0 for the root plus the seven mapped ids. Each cast in the
        // private constructor reads one of these slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private AdDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // slot 4 (the ad frame id) goes first and slot 3 goes last.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[4]
                , (com.google.android.ads.nativetemplates.TemplateView) bindings[5]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[3]
        );
        this.buttonLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1. Only executeBindings
            // resets it to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No bound variables here; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable field is registered, so every change id
        // ends in false.
        switch (localFieldId) {
        }
        return false;
    }
}
