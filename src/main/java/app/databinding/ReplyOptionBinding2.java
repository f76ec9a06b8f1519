/*
 * Binds a reply options menu: six option rows and a close text are located by id and handed to
 * MenuGridBinding, and the root is kept locally. Construction maps eight slots, casts them, tags
 * the root with this binding and schedules one pass. executeBindings sets nothing on the views and
 * only resets the dirty flag, so click handling and visibility must be set by callers through the
 * fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ReplyOptionBinding2 extends MenuGridBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The ids take slots 1 to 7 after the root at 0, so the array size is 8.
        VIEW_ID_MAP.put(R.id.id_reply_option_write_recomment, 1);
        VIEW_ID_MAP.put(R.id.id_reply_option_modify, 2);
        VIEW_ID_MAP.put(R.id.id_reply_option_delete, 3);
        VIEW_ID_MAP.put(R.id.id_reply_option_copy_text, 4);
        VIEW_ID_MAP.put(R.id.id_reply_option_blind_or_release, 5);
        VIEW_ID_MAP.put(R.id.id_reply_option_report_reply, 6);
        VIEW_ID_MAP.put(R.id.id_close, 7);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding is pending until its first pass.
     */
    private long dirtyFlags = -1L;

    public ReplyOptionBinding2(DataBindingComponent bindingComponent, View view) {
        // The size 8 must stay one above the largest mapped slot, 7.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, INCLUDES, VIEW_ID_MAP));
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private ReplyOptionBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The close text from slot 7 comes first, then the rows from slots 5, 4, 3, 2, 6 and 1,
        // following the base constructor's parameter order; changing a slot here means changing
        // the matching cast too.
        super(bindingComponent, view, 0
                , (TextView) bindings[7]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout's plain tag now that the root has been located.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Scheduled last so that every field exists before the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
