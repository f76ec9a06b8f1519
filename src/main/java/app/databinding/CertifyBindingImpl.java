/*
 * Concrete CheckableItemBinding for a layout with a close view, messages, a checkbox and buttons.
 * The constructor has mapBindings fill eight view slots, casts seven of them into the parent's
 * fields and keeps the root itself, then asks for a first bind. No variables or expressions are
 * bound here. invalidateAll and executeBindings only set and clear a dirty flag, and
 * hasPendingBindings reads that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CertifyBindingImpl extends CheckableItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its index in the array that mapBindings fills. Index 0 is not
        // listed because it holds the root, which mapBindings finds by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_close, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_certify_message, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_success_message, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_certify_button_layout, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_checkbox_privacy_policy, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_certify_button, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_success_button, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public CertifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 slots are the root in slot 0 plus the seven ids registered above in slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CertifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent constructor's parameter order, not slot order, and each cast must
        // match that parameter's type. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the runtime can later look it up from the view.
        setRootTag(root);
        // Schedules the first bind. Until that bind runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with all 64 bits set, and the constructor's call replaces that
                // with 1. Any nonzero value means a bind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A bind sets no view values here. Clearing the flag is its whole effect, and that is
            // what turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so the switch has no cases and a field change never leads
        // to a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
