/*
 * Binds a seven-slot layout with no variables. Ids map to slots 1 to 6, and mapBindings collects
 * the views. The private constructor casts slots 1 to 6 into CertifyDialogBinding's argument order
 * and keeps the slot 0 root itself. Afterwards only the dirty flag changes: invalidateAll sets it
 * to 1, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SubscribeAlertBinding extends CertifyDialogBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdsMap;

    static {
        includes = null;
        viewIdsMap = new SparseIntArray();
        // Slot 1 is cast to ConstraintLayout and slot 2 to ImageView, so a view of a different
        // class under either id throws ClassCastException in the constructor.
        viewIdsMap.put(R.id.id_close, 1);
        viewIdsMap.put(R.id.id_setting_subscribe_alert_close, 2);
        viewIdsMap.put(R.id.id_title, 3);
        viewIdsMap.put(R.id.id_description, 4);
        viewIdsMap.put(R.id.id_domestic, 5);
        viewIdsMap.put(R.id.id_foreign, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public SubscribeAlertBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdsMap));
    }

    private SubscribeAlertBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: slot 4 comes second and slot 3
        // last.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // The root comes from slot 0, and its tag is cleared once mapBindings no longer needs it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
        // No fields are observed, so every field change is ignored.
        switch (localFieldId) {
        }
        return false;
    }
}
