/*
 * Binds a list item of image and text views whose LinearLayout root is handed to the superclass
 * rather than held here. mapBindings fills an 8-slot array, and the private constructor casts each
 * slot into the superclass parameters. It then clears the root's tag, tags the binding onto the
 * root and requests a first rebind, which only clears the dirty flag.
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

public class CastItemBinding extends CategoryListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_image, 1);
        sViewsWithIds.put(R.id.id_adult_image, 2);
        sViewsWithIds.put(R.id.id_cast_title, 3);
        sViewsWithIds.put(R.id.id_cast_description, 4);
        sViewsWithIds.put(R.id.id_ranking_up_today, 5);
        sViewsWithIds.put(R.id.id_update, 6);
        sViewsWithIds.put(R.id.id_subscribe_count, 7);
    }

    public CastItemBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 and the seven ids above at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CastItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument, slot 0, is the root; the rest follow the superclass parameter order,
        // so slot 2 (id_adult_image) comes first.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[0]
            );
        // Cleared through the inherited itemLayout field, since this class keeps no root field of
        // its own.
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
        // Nothing is bound, so every variable is accepted and dropped.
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
