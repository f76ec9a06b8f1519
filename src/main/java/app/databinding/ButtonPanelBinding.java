/*
 * Binds a vertical panel of a title, a description and five button rows (each a LinearLayout
 * wrapping a TextView) to the fields of DetailInfoBinding. The public constructor has mapBindings
 * walk the root view and fill a 13-slot array, with slot 0 the root and slots 1 to 12 the ids in
 * viewsWithIds. The private constructor then casts those slots into the parent's fields. With no
 * variables and no observed fields, dirtyFlags is the only state: invalidateAll raises it and
 * requests a rebind, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ButtonPanelBinding extends DetailInfoBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings returns, and the private
        // constructor relies on these indices. For example, slot 4 is id_button1, cast to
        // TextView, and slot 3 is its LinearLayout container.
        viewsWithIds.put(R.id.id_title, 1);
        viewsWithIds.put(R.id.id_description, 2);
        viewsWithIds.put(R.id.id_button1Div, 3);
        viewsWithIds.put(R.id.id_button1, 4);
        viewsWithIds.put(R.id.id_button2Div, 5);
        viewsWithIds.put(R.id.id_button2, 6);
        viewsWithIds.put(R.id.id_button3Div, 7);
        viewsWithIds.put(R.id.id_button3, 8);
        viewsWithIds.put(R.id.id_button4Div, 9);
        viewsWithIds.put(R.id.id_button4, 10);
        viewsWithIds.put(R.id.id_button5Div, 11);
        viewsWithIds.put(R.id.id_button5, 12);
    }

    public ButtonPanelBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is slot 0 for the root plus the twelve mapped ids; includes is null, so no included
        // layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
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

    private ButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4], (LinearLayout) bindings[3], (TextView) bindings[6], (LinearLayout) bindings[5], (TextView) bindings[8], (LinearLayout) bindings[7], (TextView) bindings[10], (LinearLayout) bindings[9], (TextView) bindings[12], (LinearLayout) bindings[11], (TextView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with 1 and schedules the first binding pass.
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
