/*
 * Connects a form layout with an EditText, several check boxes and text views to the fields of
 * CheckoutFormBinding. mapBindings fills 13 slots: twelve are found by the ids in viewIds, and
 * slot 0, the root LinearLayout, has no id entry. Every slot, root included, goes to the
 * superclass constructor. With no variables, rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class TermsAgreementBinding extends CheckoutFormBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    // dirty flag
    private long dirtyFlags = -1l;

    public TermsAgreementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, 0 to 12, the highest being id_join.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    private TermsAgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout in slot 0 is passed as the twelfth argument, so this class keeps
        // no private root field. Slots 5 and 6 are cast to AppCompatCheckBox and slots 9 and 10 to
        // plain CheckBox; a view of any other class at those slots would fail the cast.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[9]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
                , (android.widget.CheckBox) bindings[10]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
        );
        // buttonLayout is a superclass field filled by the call above, so its tag can only be
        // cleared after super returns.
        this.buttonLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    static {
        // id_accept_all and id_accept_terms map to 5 and 6, the slots cast to AppCompatCheckBox.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.id_back, 1);
        viewIds.put(R.id.id_email, 2);
        viewIds.put(R.id.id_email_remove, 3);
        viewIds.put(R.id.id_email_alert, 4);
        viewIds.put(R.id.id_accept_all, 5);
        viewIds.put(R.id.id_accept_terms, 6);
        viewIds.put(R.id.id_terms_of_use, 7);
        viewIds.put(R.id.id_privacy_policy, 8);
        viewIds.put(R.id.id_accept_14_years, 9);
        viewIds.put(R.id.id_accept_marketing, 10);
        viewIds.put(R.id.id_essential_alert, 11);
        viewIds.put(R.id.id_join, 12);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is accepted and nothing is stored.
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
