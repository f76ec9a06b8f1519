/*
 * Binds a screen layout of 35 tracked views, one of them an included header layout, to the view
 * references its superclass exposes. The public constructor calls mapBindings with the static
 * include table and id-to-index map. That fills an array where index 0 is the root frame, 1 the
 * layout holding the include, 2 the header binding and 3 to 34 the views listed by id. The private
 * constructor hands those entries to the superclass by position. No variables are bound, so
 * executeBindings, invalidateAll, hasPendingBindings and setLifecycleOwner mostly pass work
 * through to the header binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.pager.SwipeDisabledViewPager;

public class CastInfoFragmentBindingImpl extends ChannelTabsBinding {

    /**
     * Sized 35, the same count passed to mapBindings in the public constructor; both must change
     * together when a view is added.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(35);
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The header layout is included inside view 1 and bound at index 2
        includes.setIncludes(1, new String[]{"castinfo_header_view"}, new int[]{2}, new int[]{R.layout.castinfo_header_view});

        // Maps each view id to its slot in the bound array; slots start at 3 because 0, 1 and 2
        // are taken by the root frame, the include host and the header binding.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_root_background, 3);
        viewsWithIds.put(R.id.id_root_image, 4);
        viewsWithIds.put(R.id.id_title_layout, 5);
        viewsWithIds.put(R.id.id_back, 6);
        viewsWithIds.put(R.id.id_back_image, 7);
        viewsWithIds.put(R.id.id_live_onair_image, 8);
        viewsWithIds.put(R.id.id_push, 9);
        viewsWithIds.put(R.id.id_push_image, 10);
        viewsWithIds.put(R.id.id_share, 11);
        viewsWithIds.put(R.id.id_share_image, 12);
        viewsWithIds.put(R.id.root_layout, 13);
        viewsWithIds.put(R.id.id_refresh, 14);
        viewsWithIds.put(R.id.appbar, 15);
        viewsWithIds.put(R.id.collapsing_toolbar, 16);
        viewsWithIds.put(R.id.id_sub_tab, 17);
        viewsWithIds.put(R.id.id_episode_tab, 18);
        viewsWithIds.put(R.id.id_playlist_tab, 19);
        viewsWithIds.put(R.id.id_community_tab, 20);
        viewsWithIds.put(R.id.id_reply_tab, 21);
        viewsWithIds.put(R.id.id_info_tab, 22);
        viewsWithIds.put(R.id.ns_root, 23);
        viewsWithIds.put(R.id.vp_castsubtab_area, 24);
        viewsWithIds.put(R.id.id_channel_loading_progress, 25);
        viewsWithIds.put(R.id.rl_hidden_title, 26);
        viewsWithIds.put(R.id.id_hidden_title_bg, 27);
        viewsWithIds.put(R.id.id_back_hidden, 28);
        viewsWithIds.put(R.id.id_hidden_title, 29);
        viewsWithIds.put(R.id.iv_hidden_title_castThumbnail, 30);
        viewsWithIds.put(R.id.id_hidden_title_text, 31);
        viewsWithIds.put(R.id.id_push_hidden, 32);
        viewsWithIds.put(R.id.id_push_image_hidden, 33);
        viewsWithIds.put(R.id.id_share_hidden, 34);
    }

    @NonNull
    private final FrameLayout rootFrame;
    @Nullable
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, all bits set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private long dirtyFlags = -1;

    public CastInfoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the views by index; the array goes
        // to the private constructor so the lookup is not repeated.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, includes, viewsWithIds));
    }

    private CastInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] boundArray) {
        // The superclass receives views purely by position: for example the app bar is slot 15
        // (R.id.appbar), the header binding slot 2 and the pager slot 24, so a mismatched index
        // binds the wrong view or fails its cast.
        super(bindingComponent, root, 1, (com.google.android.material.appbar.AppBarLayout) boundArray[15], (com.google.android.material.appbar.CollapsingToolbarLayout) boundArray[16], (android.widget.LinearLayout) boundArray[6], (android.widget.LinearLayout) boundArray[28], (android.widget.ImageView) boundArray[7], (MagazineDetailBinding3) boundArray[2], (CircularProgressIndicator) boundArray[25], (com.google.android.material.tabs.TabItem) boundArray[20], (com.google.android.material.tabs.TabItem) boundArray[18], (android.widget.LinearLayout) boundArray[29], (android.widget.LinearLayout) boundArray[27], (android.widget.TextView) boundArray[31], (com.google.android.material.tabs.TabItem) boundArray[22], (android.widget.ImageView) boundArray[8], (com.google.android.material.tabs.TabItem) boundArray[19], (android.widget.LinearLayout) boundArray[9], (android.widget.LinearLayout) boundArray[32], (android.widget.ImageView) boundArray[10], (android.widget.ImageView) boundArray[33], (SwipeRefreshLayout) boundArray[14], (com.google.android.material.tabs.TabItem) boundArray[21], (android.widget.FrameLayout) boundArray[3], (android.widget.ImageView) boundArray[4], (android.widget.LinearLayout) boundArray[11], (android.widget.LinearLayout) boundArray[34], (android.widget.ImageView) boundArray[12], (com.google.android.material.tabs.TabLayout) boundArray[17], (androidx.constraintlayout.widget.ConstraintLayout) boundArray[5], (android.widget.ImageView) boundArray[30], (androidx.core.widget.NestedScrollView) boundArray[23], (FrameLayout) boundArray[26], (LinearLayout) boundArray[13], (SwipeDisabledViewPager) boundArray[24]);

        // Registers the included header as a child binding so the parent's rebinds and lifecycle
        // reach it; headerBinding is set by the super call just above, so this must come after it.
        setContainedBinding(headerBinding);

        // Slots 0 and 1 have no entry in viewsWithIds and are kept only here; their layout tags
        // are cleared once mapping has used them.
        rootFrame = (FrameLayout) boundArray[0];
        rootFrame.setTag(null);

        rootLayout = (LinearLayout) boundArray[1];
        rootLayout.setTag(null);

        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, which also invalidates the
        // header.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared under the same lock that invalidateAll and hasPendingBindings use, so a read
            // never sees a half-written long.
            dirtyFlags = 0;
        }

        // With no variables of its own, the only work is running the header binding's pending
        // bindings.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty flags or, failing that, if the header does; the lock
        // covers only the local flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (headerBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single nonzero bit, enough for hasPendingBindings to report true until
            // executeBindings runs.
            dirtyFlags = 0x2L;
        }

        // The header is invalidated before requestRebind so both are refreshed in the same pass.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header binding observes the same owner.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as accepted without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever reported.
        switch (localFieldId) {
        }
        return false;
    }
}
