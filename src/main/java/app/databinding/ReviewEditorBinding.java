/*
 * Binds a review editor under a LinearLayout root to ReviewWriteBinding. Its views are a star
 * rating bar with a grade text, an edit text with a character count row, a registration button,
 * and a modify layout with modify and delete actions. mapBindings fills an 11-slot array with the
 * root in slot 0, and the private constructor passes all eleven slots to the parent, the root
 * eighth among them. No root field is kept here; the tag it clears belongs to ratingLayout, a
 * field declared by the parent. dirtyFlags is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ReviewEditorBinding extends ReviewWriteBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_editor_content_root, 1);
        viewsWithIds.put(R.id.id_star, 2);
        viewsWithIds.put(R.id.id_grade, 3);
        viewsWithIds.put(R.id.id_edittext, 4);
        viewsWithIds.put(R.id.id_textcount_root, 5);
        viewsWithIds.put(R.id.id_textcount, 6);
        viewsWithIds.put(R.id.id_registration, 7);
        viewsWithIds.put(R.id.id_modify_layout, 8);
        viewsWithIds.put(R.id.id_modify, 9);
        viewsWithIds.put(R.id.id_delete, 10);
    }

    public ReviewEditorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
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

    private ReviewEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters: delete (10), editor content root (1), edit text
        // (4), grade (3), modify (9), modify layout (8), registration (7), root (0), stars (2),
        // text count (6), text count root (5).
        super(bindingComponent, root, 0, (TextView) bindings[10], (LinearLayout) bindings[1], (EditText) bindings[4], (TextView) bindings[3], (TextView) bindings[9], (LinearLayout) bindings[8], (TextView) bindings[7], (LinearLayout) bindings[0], (RatingBar) bindings[2], (TextView) bindings[6], (LinearLayout) bindings[5]);
        this.dirtyFlags = -1;
        this.ratingLayout.setTag(null);
        setRootTag(root);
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
