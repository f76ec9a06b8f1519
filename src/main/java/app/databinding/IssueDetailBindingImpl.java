package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IssueDetailBindingImpl extends DetailScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Registers the 31 views found by id in slots 3 to 33. Slots 0 to 2 are left for the root,
        // slot 1 and the included layout, which mapBindings finds through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_support_layout, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_support, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_feedback, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_layout, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_divider, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_label, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_total, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_all_reply, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_all_reply_title, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_recycler, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_empty, 13);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_all_reply_bottom, 14);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_all_reply_bottom_title, 15);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_write_layout, 16);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_write, 17);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_first_published_label, 18);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_rating_label, 19);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_first_published, 20);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_rating, 21);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_copyright_label, 22);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_upload_days_label, 23);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_copyright, 24);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_upload_days, 25);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_share_layout, 26);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_share_kakao, 27);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_share_facebook, 28);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_share_twitter, 29);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_copy_link, 30);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_giftbox_layout, 31);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_giftbox_subtitle, 32);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_giftbox_btn, 33);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final app.databinding.RootViewBinding includedLayout;

    public IssueDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 slots cover indices 0 through 33.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private IssueDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, so slot numbers jump around.
        // Every slot from 1 and 3 to 33 is passed. Slots 0 and 2 are not, and they are handled
        // below.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            );
        // Clears the binding tag on commentLayout, a parent field set from one of the slots above.
        this.commentLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's binding tag is cleared too, once the root is cast and kept.
        this.rootLayout.setTag(null);
        // Slot 2 holds the root view of the included layout, or null when mapBindings did not find
        // it.
        Object temp_contentLayout1 = bindings[2];
        // When the slot is null, includedLayout stays null. Callers must therefore check it before
        // use, as its @Nullable marks.
        includedLayout = (temp_contentLayout1 != null) ? app.databinding.RootViewBinding.bind((android.view.View) temp_contentLayout1) : null;
        // Stores this binding on the root view for later lookup by the runtime.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 1 and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit this class uses. Any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this object's own flag is checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are set during a bind. Clearing the flag is all it does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed local fields, the switch has no cases and a change never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
