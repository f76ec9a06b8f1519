/*
 * Concrete CommentSupportBaseBinding for a play mode layout with an image, title and maker texts,
 * previous, play-pause and next controls, seconds texts and images, and a player-out image.
 * mapBindings fills 11 slots, 10 by id and slot 0 with the root. Unlike the other Impl classes in
 * this package, every slot, the root included, is passed to the parent, and this class keeps no
 * view field of its own. The remaining overrides only set and clear a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NotificationPlayModeBindingImpl extends CommentSupportBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 10 in the order registered. Slot 0 is the root, found through its
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_notification_playmode_image, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_notification_playmode_title, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_notification_playmode_maker, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.notification_playmode_prev, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_prev_seconds_text, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.notification_playmode_playpause, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.notification_playmode_next, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_play_next_seconds_image, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_next_seconds_text, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.notificatioin_playmode_playerout, 10);
    }

    public NotificationPlayModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus 10 registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NotificationPlayModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to the parent as the fourth argument, cast to LinearLayout. The
        // others follow the parent's parameter order, so slot numbers appear out of sequence.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            );
        // Clears the binding tag on contentLayout, a parent field set from one of the slots above.
        this.contentLayout.setTag(null);
        // Stores this binding on the root view for later lookup by the runtime.
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit used. Nonzero means a bind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are set. Clearing the flag is the entire bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there are no cases, and the method returns false for every
        // change.
        switch (localFieldId) {
        }
        return false;
    }
}
