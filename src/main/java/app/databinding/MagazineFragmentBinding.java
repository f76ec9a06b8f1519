/*
 * Binds a 63-slot layout that holds one included layout and several nested bindings, with no
 * variables of its own. The public constructor collects views by id, tag and include. The private
 * constructor casts them into the MagazineDetailBinding4 constructor, wraps some slots with other
 * bindings' bind methods, and registers emptyInclude as a child. Afterwards invalidateAll,
 * executeBindings, hasPendingBindings and setLifecycleOwner each act on this binding first and
 * then on emptyInclude, so the parent reports and flushes the child's pending work too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import com.quavalio.podbbang.screen.magazine.CustomReadMoreTextView;

public class MagazineFragmentBinding extends MagazineDetailBinding4 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdsMap;

    static {
        // Sixty-three slots in total; slot 2 is the one view given an included layout.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(63);
        // The view at index 2 hosts the included footer layout, bound at index 6
        includes.setIncludes(2, new String[] {"fragment_magazine_footer_new"},
                new int[] {6}, new int[] {R.layout.fragment_magazine_footer_new});
        // Ids map to slots 4, 5 and 7 through 62; slots 0 to 3 and 6 are filled from view tags or
        // from the include, not from this table.
        viewIdsMap = new SparseIntArray();
        // Slots 4 and 5 are not passed as raw views; the private constructor wraps them with
        // CountSearchBinding.bind and CommunityReplyBinding.bind.
        viewIdsMap.put(R.id.fragment_magazine_bottom_tab_episode, 4);
        viewIdsMap.put(R.id.fragment_magazine_bottom_tab_community, 5);
        viewIdsMap.put(R.id.id_root, 7);
        viewIdsMap.put(R.id.id_refresh, 8);
        viewIdsMap.put(R.id.id_scroll_view, 9);
        viewIdsMap.put(R.id.id_root_image, 10);
        viewIdsMap.put(R.id.id_image_bottom_gradient, 11);
        viewIdsMap.put(R.id.id_top_layout, 12);
        viewIdsMap.put(R.id.magazine_viewpager_arrow_left, 13);
        viewIdsMap.put(R.id.magazine_viewpager_arrow_left_image, 14);
        viewIdsMap.put(R.id.magazine_viewpager_arrow_right, 15);
        viewIdsMap.put(R.id.magazine_viewpager_arrow_right_image, 16);
        viewIdsMap.put(R.id.issueTitle, 17);
        viewIdsMap.put(R.id.id_magazine_view_pager, 18);
        viewIdsMap.put(R.id.magazine_viewpager_arrow_layout, 19);
        viewIdsMap.put(R.id.subscriebButton, 20);
        viewIdsMap.put(R.id.id_state_buttons, 21);
        viewIdsMap.put(R.id.id_subscribe, 22);
        viewIdsMap.put(R.id.subscribeSpace, 23);
        viewIdsMap.put(R.id.id_pay, 24);
        viewIdsMap.put(R.id.id_publish, 25);
        viewIdsMap.put(R.id.id_subscribe_description, 26);
        viewIdsMap.put(R.id.infoLayout, 27);
        viewIdsMap.put(R.id.uploadDays, 28);
        viewIdsMap.put(R.id.infoDivider, 29);
        viewIdsMap.put(R.id.rating, 30);
        viewIdsMap.put(R.id.id_notice_container, 31);
        viewIdsMap.put(R.id.id_notice_layout, 32);
        viewIdsMap.put(R.id.id_notice_alert, 33);
        viewIdsMap.put(R.id.id_notice, 34);
        viewIdsMap.put(R.id.id_notice_layout_center_line, 35);
        viewIdsMap.put(R.id.id_event_notice_layout, 36);
        viewIdsMap.put(R.id.id_event_notice_alert, 37);
        viewIdsMap.put(R.id.id_event_notice, 38);
        viewIdsMap.put(R.id.id_description_layout, 39);
        viewIdsMap.put(R.id.id_description, 40);
        viewIdsMap.put(R.id.moreSeeText, 41);
        viewIdsMap.put(R.id.id_video, 42);
        viewIdsMap.put(R.id.communityLine, 43);
        viewIdsMap.put(R.id.id_curation_layout, 44);
        viewIdsMap.put(R.id.id_curation_list, 45);
        viewIdsMap.put(R.id.id_footer, 46);
        viewIdsMap.put(R.id.id_floating_margin, 47);
        viewIdsMap.put(R.id.id_appbar, 48);
        viewIdsMap.put(R.id.id_hidden_bg, 49);
        viewIdsMap.put(R.id.id_title_layout, 50);
        viewIdsMap.put(R.id.id_back, 51);
        viewIdsMap.put(R.id.issueList, 52);
        viewIdsMap.put(R.id.magazineCategory, 53);
        viewIdsMap.put(R.id.magazineGift, 54);
        viewIdsMap.put(R.id.id_more, 55);
        viewIdsMap.put(R.id.id_giftbox_tooltip_layout, 56);
        viewIdsMap.put(R.id.id_giftbox_tooltip_layer, 57);
        viewIdsMap.put(R.id.move_comment_button, 58);
        viewIdsMap.put(R.id.id_scroll_preview_reply, 59);
        viewIdsMap.put(R.id.scroll_top_button, 60);
        viewIdsMap.put(R.id.link_button, 61);
        // Slot 62 is likewise wrapped with MagazinePreviewBinding.bind when its view is present.
        viewIdsMap.put(R.id.preview_include, 62);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Binding built over slot 3, or null if that slot is empty; the overrides below forward
     * nothing to it.
     */
    private final RootViewBinding footerBinding;

    /**
     * All bits are set until the constructor's invalidateAll sets the flag to 2; executeBindings
     * clears it to 0.
     */
    private long dirtyFlags = -1L;

    public MagazineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Because includes is passed, mapBindings builds a binding for the included layout rather
        // than storing a plain view in its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 63, includes, viewIdsMap));
    }

    private MagazineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 here. Slots 4, 5 and 62 are null-checked, so a layout missing those
        // views gets null nested bindings and bind is never called. Slot 6 is cast directly to
        // TwoPaneBinding, so an included binding of any other type throws ClassCastException.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[43]
                , bindings[5] != null ? CommunityReplyBinding.bind((android.view.View) bindings[5]) : null
                , bindings[4] != null ? CountSearchBinding.bind((android.view.View) bindings[4]) : null
                , (com.google.android.material.appbar.AppBarLayout) bindings[48]
                , (android.widget.FrameLayout) bindings[51]
                , (android.widget.LinearLayout) bindings[44]
                , (SafeRecyclerView) bindings[45]
                , (CustomReadMoreTextView) bindings[40]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[37]
                , (android.widget.LinearLayout) bindings[36]
                , (android.view.View) bindings[47]
                , (android.widget.FrameLayout) bindings[46]
                , (android.widget.LinearLayout) bindings[57]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
                , (android.widget.FrameLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.viewpager2.widget.ViewPager2) bindings[18]
                , (android.widget.FrameLayout) bindings[55]
                , (TwoPaneBinding) bindings[6]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[33]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[32]
                , (android.view.View) bindings[35]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (SwipeRefreshLayout) bindings[8]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[59]
                , (NestedScrollView) bindings[9]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[26]
                , (android.widget.LinearLayout) bindings[50]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[42]
                , (android.widget.LinearLayout) bindings[1]
                , (android.view.View) bindings[29]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.FrameLayout) bindings[52]
                , (android.widget.TextView) bindings[17]
                , (android.widget.FrameLayout) bindings[53]
                , (android.widget.FrameLayout) bindings[54]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.LinearLayout) bindings[41]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[58]
                , (android.widget.TextView) bindings[30]
                , (android.view.View) bindings[23]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[28]
                , (android.widget.ImageView) bindings[60]
                , (android.widget.TextView) bindings[61]
                , bindings[62] != null ? MagazinePreviewBinding.bind((android.view.View) bindings[62]) : null
        );
        // bottomLayout and footerInnerLayout are superclass fields; their tags are cleared once
        // mapBindings has used them.
        this.bottomLayout.setTag(null);
        // Makes this binding the container of emptyInclude, so the child's rebind requests go
        // through this binding. This happens before invalidateAll below, so the request the child
        // makes there already takes that route.
        setContainedBinding(this.emptyInclude);
        this.footerInnerLayout.setTag(null);
        // Slot 0 is the layout root and must be a ConstraintLayout, or the cast throws.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // No id in viewIdsMap maps to 3, so this slot is found only by tag; if it is absent,
        // footerBinding stays null.
        this.footerBinding = bindings[3] != null ? RootViewBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before the child runs, so an invalidation that
            // arrives during the child's pass sets it again instead of being lost.
            dirtyFlags = 0;
        }
        // Runs emptyInclude's pending bindings now, as part of this binding's pass.
        ViewDataBinding.executeBindingsOn(emptyInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the child has any.
        if (emptyInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 instead of 1; only whether the flag is nonzero is checked in this class.
            dirtyFlags = 2;
        }
        // Invalidating the parent invalidates the child too, so the next pass refreshes both.
        emptyInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same lifecycle owner as this binding.
        emptyInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts any variable id without storing it.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
