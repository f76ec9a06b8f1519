/*
 * Wraps a list item layout whose LinearLayout root holds seven child views: two ImageViews, three
 * TextViews, a LinearLayout and a CircleImageProfileView. It hands them to
 * ReplyImageDetailItemBinding. mapBindings fills an eight-slot array, with the root at index 0 and
 * indexes 1 to 7 taken from the id table below. The private constructor casts each slot into the
 * order the superclass constructor expects. Nothing is bound to variables, so executeBindings only
 * resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class CommentItemBinding3 extends ReplyImageDetailItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imgReplyImageDetail, 1);
        sViewsWithIds.put(R.id.id_profile, 2);
        sViewsWithIds.put(R.id.id_badge, 3);
        sViewsWithIds.put(R.id.id_nickname, 4);
        sViewsWithIds.put(R.id.id_date, 5);
        sViewsWithIds.put(R.id.id_open_detail, 6);
        sViewsWithIds.put(R.id.id_comment, 7);
    }

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public CommentItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CommentItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order. For example, slot 3 (id_badge) goes
        // first and slot 1 (imgReplyImageDetail) goes last. Changing the id table or this list
        // without the other mis-casts or misplaces views.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[6]
                , (CircleImageProfileView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the layout put on the root view, once the root has been collected into
        // slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
