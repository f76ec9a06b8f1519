/*
 * Concrete ListLayoutBaseBinding for a page of title and description texts, a reply title, and
 * menu rows for giftbox, gift code, subscription, issue list, notice, library, search, reply,
 * support, feedback, share and close. mapBindings fills 16 slots: 15 by id and slot 0 with the
 * LinearLayout root. Slots 1 to 15 go to the parent constructor and the root is kept here. Nothing
 * is bound by expression, so the overrides only keep a dirty flag that says whether a bind is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MyPageBindingImpl extends ListLayoutBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids are registered into slots 1 to 15 in the order shown. Slot 0 is reserved for the
        // root found through its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_title, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_description, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_giftbox_more, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.registerGiftCode, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_my_subscription, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.issueList, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_notice, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.mylibrary, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.searhEpisode, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_title, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_support, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_feedback, 13);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_share, 14);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_close, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public MyPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root plus 15 registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MyPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. Slot 15 is passed first and slot 9 last,
        // and every slot from 1 to 15 appears once. Swapping two LinearLayout entries would
        // compile but attach the wrong row to a field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            );
        // The root in slot 0 is not given to the parent, so it is stored in this class.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag used to locate the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup by the runtime.
        setRootTag(root);
        // Sets the flags from all ones to 1 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the single flag bit in use, and any nonzero value means pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions, clearing the flag completes the bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no observed field can request a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
