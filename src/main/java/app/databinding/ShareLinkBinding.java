/*
 * Binds a link-sharing panel. Five ids map to slots 7 to 11, and those views plus the root in slot
 * 0 go to the parent. Slots 1 to 3 hold three LinearLayouts kept here, and slots 4 to 6 may hold
 * views that are each wrapped with RootViewBinding.bind when present. As in the other bindings,
 * the remaining methods only keep a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ShareLinkBinding extends LinearGroupBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The ids start at slot 7 because slots 0 to 6 are read below for the root, three layouts and
     * three optional views, none of which has an entry in this map.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_link_copy_layout, 7);
        viewsWithIds.put(R.id.id_link_share_kakao_layout, 8);
        viewsWithIds.put(R.id.id_link_share_facebook_layout, 9);
        viewsWithIds.put(R.id.id_link_share_twitter_layout, 10);
        viewsWithIds.put(R.id.id_link_share_included_close_bar, 11);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout copyLinkLayout;
    private final RootViewBinding copyLinkBinding;
    private final LinearLayout facebookLayout;
    private final RootViewBinding facebookBinding;
    private final LinearLayout twitterLayout;
    private final RootViewBinding twitterBinding;

    public ShareLinkBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 12 gives slots 0 through 11, enough for the root, the six unmapped slots and the
        // five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private ShareLinkBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes slots 7, 9, 11, 8, 0, 10, so the root at slot 0 is the fifth argument
        // and slot 10 is the last.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[10]
        );
        this.sideLayout.setTag(null);
        // Included layouts are bound only when present.
        this.copyLinkLayout = (LinearLayout) bindings[1];
        // Slots 1 to 3 are cast and dereferenced without a null check, so if one of them is empty,
        // setTag throws NullPointerException.
        this.copyLinkLayout.setTag(null);
        // An empty slot 4 leaves copyLinkBinding null, so anything reading it must check for null
        // first.
        this.copyLinkBinding = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        this.facebookLayout = (LinearLayout) bindings[2];
        this.facebookLayout.setTag(null);
        // Same rule for slot 5: a null slot gives a null facebookBinding instead of an exception.
        this.facebookBinding = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        this.twitterLayout = (LinearLayout) bindings[3];
        this.twitterLayout.setTag(null);
        // Slot 6 is handled the same way, so twitterBinding is null when that slot is empty.
        this.twitterBinding = bindings[6] != null ? RootViewBinding.bind((View) bindings[6]) : null;
        // Runs after all three optional fields are assigned, because final fields must be set in
        // the constructor.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used. Nothing here propagates the invalidation to the three
                // optional bindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // True while a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No bound variables here; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The reset is the whole rebind, because no view in this binding reads a bound value.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no observable field is tracked, so the method returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
