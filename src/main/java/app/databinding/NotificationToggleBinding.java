/*
 * Holds the views of a push toggle row. mapBindings fills three slots: the title text and toggle
 * image go to PushSubscriptionBinding, and the root LinearLayout is kept here with its tag
 * cleared. After tagging the root, the constructor marks the binding dirty; since nothing is
 * bound, a rebind only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class NotificationToggleBinding  extends PushSubscriptionBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Slot 0 is left for the root, so ids start at 1.
        viewsWithIds.put(R.id.id_title, 1);
        viewsWithIds.put(R.id.id_notification_toggle, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public NotificationToggleBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the root and 1 and 2 for the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private NotificationToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image in slot 2 comes before the text in slot 1 because the parent's parameters are
        // in that order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the tag that mapBindings read before setRootTag attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds -1 once super returns, then invalidateAll in the constructor sets it to 1.
     */
    private long dirtyFlags = -1;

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
    protected void executeBindings() {
        synchronized (this) {
            // No variables need applying, so the pending flag is simply cleared.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which zeroes the flag set just above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id and value are accepted without being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so the change is not handled and false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
