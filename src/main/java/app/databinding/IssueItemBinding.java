/*
 * Binds an item of one image and several text views under a LinearLayout root, which is passed to
 * the superclass instead of being kept here. The public constructor maps the views into a 7-slot
 * array. The private one casts the slots into the superclass fields, clears the root's tag, tags
 * the binding onto the root and marks it dirty so a rebind follows.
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

public class IssueItemBinding extends CurationEpisodeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_image, 1);
        sViewsWithIds.put(R.id.id_free_badge, 2);
        sViewsWithIds.put(R.id.id_duration, 3);
        sViewsWithIds.put(R.id.id_issue_title, 4);
        sViewsWithIds.put(R.id.id_title, 5);
        sViewsWithIds.put(R.id.id_sub_title, 6);
    }

    public IssueItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 plus the six ids at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IssueItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, slot 0, is the fifth argument; the order is that of the superclass
        // constructor, not of the slots.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Reached through the inherited itemLayout, as this class has no root field of its own.
        this.itemLayout.setTag(null);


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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Always false: with no observed fields there is never a change to act on.
        return false;
    }
}
