/*
 * Wires a form layout of edit texts, radio buttons, checkboxes, text views and nested layouts to
 * the view fields of SearchFilterBinding. Views are found by id into a 20-slot array, cast in the
 * order the parent constructor declares, and kept in public parent fields. An optional included
 * view in slot 1 is wrapped in its own RootViewBinding. The constructor then tags the root and
 * calls invalidateAll; with no variables or observable fields, executeBindings only clears the
 * dirty mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class CertifyFormBinding extends SearchFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;

    // Maps view ids to their index in the bindings array.
    static {
        sViewIds = new SparseIntArray();
        // Ids start at slot 2 because slot 0 is the root LinearLayout and slot 1 the included
        // view. The highest slot, 19, sets the array size of 20 passed to mapBindings.
        sViewIds.put(R.id.id_close, 2);
        sViewIds.put(R.id.id_scroll, 3);
        sViewIds.put(R.id.id_body, 4);
        sViewIds.put(R.id.id_certify_message, 5);
        sViewIds.put(R.id.id_name, 6);
        sViewIds.put(R.id.id_name_invalidate, 7);
        sViewIds.put(R.id.id_birthday, 8);
        sViewIds.put(R.id.id_birthday_invalidate, 9);
        sViewIds.put(R.id.id_radio_male, 10);
        sViewIds.put(R.id.id_radio_female, 11);
        sViewIds.put(R.id.id_accept_service, 12);
        sViewIds.put(R.id.id_checkbox_service, 13);
        sViewIds.put(R.id.id_accept_privacy_policy, 14);
        sViewIds.put(R.id.id_checkbox_privacy_policy, 15);
        sViewIds.put(R.id.id_success_message, 16);
        sViewIds.put(R.id.id_certify_button_layout, 17);
        sViewIds.put(R.id.id_certify_button, 18);
        sViewIds.put(R.id.id_success_button, 19);
    }

    /**
     * Stays null when slot 1 was not filled, so code using it must check for null first.
     */
    @Nullable
    private final RootViewBinding includedLayout;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public CertifyFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewIds));
    }

    private CertifyFormBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order: slot 14 comes first and
        // slot 12 second. Moving two LinearLayouts or two TextViews here would still compile but
        // bind the wrong views.
        super(component, root, 0
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[12]
                , (AppCompatEditText) bindings[8]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[18]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[5]
                , (AppCompatCheckBox) bindings[15]
                , (AppCompatCheckBox) bindings[13]
                , (FrameLayout) bindings[2]
                , (AppCompatEditText) bindings[6]
                , (TextView) bindings[7]
                , (AppCompatRadioButton) bindings[11]
                , (AppCompatRadioButton) bindings[10]
                , (ScrollView) bindings[3]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[16]
        );
        this.includedLayout = bindings[1] != null ? RootViewBinding.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings read from the root before setRootTag stores this binding on
        // that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the rebind request sees every field already assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
