/*
 * Binds a mini player layout made of two included sub-layouts plus preroll ad views (image,
 * company text, skip controls) and a tooltip, and hands them to RadioMiniPlayerBinding. The two
 * included layouts become child bindings that this binding registers as contained, and every
 * invalidation, pending check, binding pass and lifecycle owner change is then forwarded to both.
 * Slot 0, the root LinearLayout, is handed to the superclass instead of being stored in a field
 * here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;

public class MiniPlayerPrerollBinding extends RadioMiniPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 11 matches the slot count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The root in slot 0 includes bottom_mini_player_live_layout in slot 1 and
        // bottom_mini_player_ad_layout in slot 2; the constructor casts those slots to
        // ItemCardBaseBinding and PlayerOverlayBinding.
        sIncludes.setIncludes(0
                , new String[] {"bottom_mini_player_live_layout", "bottom_mini_player_ad_layout"}
                , new int[] {1, 2}
                , new int[] {R.layout.bottom_mini_player_live_layout,
                R.layout.bottom_mini_player_ad_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_preroll_layout, 3);
        sViewsWithIds.put(R.id.id_preroll_img_layout, 4);
        sViewsWithIds.put(R.id.id_preroll_img, 5);
        sViewsWithIds.put(R.id.id_preroll_bar_layout, 6);
        sViewsWithIds.put(R.id.id_preroll_company, 7);
        sViewsWithIds.put(R.id.id_preroll_skip_remain, 8);
        sViewsWithIds.put(R.id.id_preroll_skip, 9);
        sViewsWithIds.put(R.id.id_player_tooltip, 10);
    }
    private long dirtyFlags = -1L;

    public MiniPlayerPrerollBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MiniPlayerPrerollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 2, unlike the other concrete bindings in this package,
        // which pass 0.
        super(bindingComponent, root, 2
                , (PlayerOverlayBinding) bindings[2]
                , (ItemCardBaseBinding) bindings[1]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[7]
                , (ImageView) bindings[5]
                , (FrameLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[10]
                );

        // Registers both child bindings so that the base class treats them as part of this one.
        setContainedBinding(playerInfo);
        setContainedBinding(playerControl);
        bottomLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // The children run after this binding's flags are cleared, so their views are updated in
        // the same pass.
        executeBindingsOn(playerControl);
        executeBindingsOn(playerInfo);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child also counts as pending for this binding.
        if (playerControl.hasPendingBindings()) {
            return true;
        }
        if (playerInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this binding dirty; both children are invalidated before
            // requestRebind, so the single pass scheduled here covers them too.
            dirtyFlags = 4;
        }
        playerControl.invalidateAll();
        playerInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        playerControl.setLifecycleOwner(lifecycleOwner);
        playerInfo.setLifecycleOwner(lifecycleOwner);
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
