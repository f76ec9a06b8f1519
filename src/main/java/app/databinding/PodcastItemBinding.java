/*
 * Binds a row with a LinearLayout root and four views found by ID (image, title, body and time),
 * all handed to NotificationItemBinding. The public constructor fills a five-slot array via
 * mapBindings. The private one casts each slot, clears the tag on the base's contentLayout and
 * tags the root with this binding. invalidateAll then schedules a pass that only resets
 * dirtyFlags, as no variables are declared.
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

public class PodcastItemBinding extends NotificationItemBinding {
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_image, 1);
        sViewsWithIds.put(R.id.id_title, 2);
        sViewsWithIds.put(R.id.id_body, 3);
        sViewsWithIds.put(R.id.id_time, 4);
    }

    public PodcastItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PodcastItemBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // The root (slot 0) is passed to the base rather than kept in a field here. Argument order
        // follows the base constructor, so the body (3) precedes the image (1).
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1]
                            , (LinearLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[2]);

        // contentLayout is assigned by the base constructor, so this line has to stay after the
        // super call.
        this.contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            dirtyFlags = 1L;

        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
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
