/*
 * Wraps a comment list screen whose FrameLayout root holds a close button, title and count texts,
 * a notification strip, a swipe-refresh list, bottom reply controls and a
 * CircularProgressIndicator. mapBindings collects fourteen views, with the root at slot 0 and
 * thirteen ids at slots 1 to 13. The private constructor passes all of them, root included, to
 * RefreshListBinding. It keeps no root field of its own and clears the tag through the inherited
 * frame field. No variables are bound, so executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class CommentListLayoutBinding extends RefreshListBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_close, 1);
        sViewsWithIds.put(R.id.id_total_comment, 2);
        sViewsWithIds.put(R.id.id_comment_title, 3);
        sViewsWithIds.put(R.id.id_comment_count, 4);
        sViewsWithIds.put(R.id.id_episode_title, 5);
        sViewsWithIds.put(R.id.id_magazine_notification, 6);
        sViewsWithIds.put(R.id.id_magazine_notification_text, 7);
        sViewsWithIds.put(R.id.id_refresh, 8);
        sViewsWithIds.put(R.id.id_list, 9);
        sViewsWithIds.put(R.id.id_reply_bottom_buttons, 10);
        sViewsWithIds.put(R.id.id_reply_bottom_support, 11);
        sViewsWithIds.put(R.id.id_reply_bottom_input, 12);
        sViewsWithIds.put(R.id.id_reply_loading, 13);
    }

    /**
     * -1 sets every bit, so a pending rebind is reported until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public CommentListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CommentListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the slot order. Slot 1
        // (id_close) comes first, the root from slot 0 is thirteenth, and slot 2
        // (id_total_comment) is last.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (SafeRecyclerView) bindings[9]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[7]
                , (SwipeRefreshLayout) bindings[8]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[11]
                , (CircularProgressIndicator) bindings[13]
                , (FrameLayout) bindings[0]
                , (TextView) bindings[2]
        );
        // The root view is held by the base class
        frame.setTag(null);
        // Stores this binding on the root view, so code that holds only the view can fetch the
        // binding later.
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
