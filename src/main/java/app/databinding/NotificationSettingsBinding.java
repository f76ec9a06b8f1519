/*
 * Binds text, image, frame and list views under a LinearLayout root that is handed to the
 * superclass, with no variables or observed fields. mapBindings fills a 9-slot array from the view
 * tree, and the private constructor casts each slot to its superclass parameter. It then clears
 * the root's tag through the inherited footerLayout, tags the binding onto the root and requests a
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class NotificationSettingsBinding extends CurationBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_header_title, 1);
        sViewsWithIds.put(R.id.id_close, 2);
        sViewsWithIds.put(R.id.id_all_title, 3);
        sViewsWithIds.put(R.id.id_all_description, 4);
        sViewsWithIds.put(R.id.id_all_switch, 5);
        sViewsWithIds.put(R.id.id_individual_title, 6);
        sViewsWithIds.put(R.id.id_recycler_view, 7);
        sViewsWithIds.put(R.id.id_empty, 8);
    }

    public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0 and the eight ids above at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is the final argument; slot 5 (id_all_switch) is cast to an ImageView,
        // so the view with that id must be one.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (SafeRecyclerView) bindings[7]
            , (LinearLayout) bindings[0]
            );
        // This class keeps no root field, so the inherited footerLayout is used to clear the tag.
        this.footerLayout.setTag(null);


        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }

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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing to bind, so any variable is reported as set and then dropped.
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
