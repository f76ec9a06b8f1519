/*
 * Binds a form screen's views: a container, a title, two edit boxes, several info texts, an option
 * row, a scroll container and a bottom row. The public constructor maps the tree once into a
 * 15-slot array, with the root in slot 0, and the parent class gets slots 1 to 14 in order. There
 * are no variables, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear a dirty flag under a lock on this object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * The generated binding for fragment_magazine_support.
 */
public class SupportCheerBottomSheetBinding extends WriteFormBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id's value is its slot. id_memo_edit is 14, the highest, so mapBindings is asked for 15
     * entries.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_container, 1);
        viewsWithIds.put(R.id.id_title_text, 2);
        viewsWithIds.put(R.id.id_content_edit, 3);
        viewsWithIds.put(R.id.id_category_label, 4);
        viewsWithIds.put(R.id.id_date_text, 5);
        viewsWithIds.put(R.id.id_count_text, 6);
        viewsWithIds.put(R.id.id_name_text, 7);
        viewsWithIds.put(R.id.id_email_text, 8);
        viewsWithIds.put(R.id.id_phone_text, 9);
        viewsWithIds.put(R.id.id_hint_text, 10);
        viewsWithIds.put(R.id.id_option_layout, 11);
        viewsWithIds.put(R.id.id_scroll_container, 12);
        viewsWithIds.put(R.id.id_bottom_layout, 13);
        viewsWithIds.put(R.id.id_memo_edit, 14);
    }

    private final android.view.ViewGroup mboundView0;
    private long mDirtyFlags = -1L;

    public SupportCheerBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    private SupportCheerBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 14 are cast to EditText and slot 12 to ScrollView, so the layout must use
        // those classes at those ids.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[14]
        );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared after mapping and then replaced by this binding through
        // setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now. hasPendingBindings stays true
        // until it runs.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true for every id without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
