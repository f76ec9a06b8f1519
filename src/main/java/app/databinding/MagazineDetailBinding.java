/*
 * Binds a magazine detail screen: mapBindings fills 38 view slots, 34 of them go to the parent
 * binding, and the root plus three included layouts at slots 4, 5 and 6 are kept here, each
 * include wrapped in its own RootViewBinding. The id table and the slot count must stay in step,
 * because each id names an index into the same array. No variables are bound, so the dirty flag is
 * the only state that invalidateAll and executeBindings change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

import kr.co.prnd.readmore.ReadMoreTextView;

public class MagazineDetailBinding extends ArticleDetailBinding2 {

    private static final ViewDataBinding.IncludedLayouts detailIncludes = null;
    /**
     * Ids map to indices 7 to 37. Indices 0 to 6 are not listed, so mapBindings places those views
     * through their tags.
     */
    private static final SparseIntArray detailViewIds = new SparseIntArray();

    static {
        detailViewIds.put(com.quavalio.podbbang.R.id.id_scroll_view, 7);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_root_image, 8);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_image, 9);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_issue_title, 10);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_magazine_title, 11);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_total_episode_text, 12);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_state_buttons, 13);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_pay, 14);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_subscribe, 15);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_publish, 16);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_state_description, 17);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_description, 18);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_video, 19);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_episode_list, 20);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_footer, 21);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_appbar, 22);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_hidden_bg, 23);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_title_layout, 24);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_back, 25);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_back_background, 26);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_back_image, 27);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_text_layout, 28);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_issue, 29);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_magazine, 30);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_state_layout, 31);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_state_check, 32);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_state_info, 33);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_app_bar_state_text, 34);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_more, 35);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_more_backgroud, 36);
        detailViewIds.put(com.quavalio.podbbang.R.id.id_scroll_preview_reply, 37);
    }

    private final ConstraintLayout rootLayout;
    private final RootViewBinding stateCheckBinding;
    private final RootViewBinding stateInfoBinding;
    private final RootViewBinding statePayBinding;

    /**
     * Starts at -1L, which hasPendingBindings treats as pending like any other nonzero value.
     */
    private long dirtyFlags = -1L;

    public MagazineDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 38 slots cover indices 0 to 37, the highest index in the table; adding an id with a
        // larger index needs a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, detailIncludes, detailViewIds));
    }

    private MagazineDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order has to follow the parent constructor's parameter order. Several
        // neighbours share a type, such as the TextViews at slots 29 and 30, so a swap would
        // compile and bind the wrong view.
        super(bindingComponent, root, 0
            , (TextView) bindings[29]
            , (TextView) bindings[30]
            , (ImageView) bindings[32]
            , (ImageView) bindings[33]
            , (LinearLayout) bindings[31]
            , (TextView) bindings[34]
            , (LinearLayout) bindings[28]
            , (AppBarLayout) bindings[22]
            , (FrameLayout) bindings[25]
            , (FrameLayout) bindings[26]
            , (ImageView) bindings[27]
            , (ReadMoreTextView) bindings[18]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (SafeRecyclerView) bindings[20]
            , (FrameLayout) bindings[21]
            , (ConstraintLayout) bindings[23]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (FrameLayout) bindings[35]
            , (FrameLayout) bindings[36]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (ImageView) bindings[8]
            , (ImageView) bindings[37]
            , (NestedScrollView) bindings[7]
            , (FlexboxLayout) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[24]
            , (TextView) bindings[12]
            , (FrameLayout) bindings[19]
            , (LinearLayout) bindings[2]
            );
        // Clears the tags mapBindings read to place these three views and, below, the root.
        this.tagLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each of slots 4 to 6 may be null on its own, which leaves only that field null while the
        // others are still bound.
        this.stateCheckBinding = (bindings[4] != null) ? RootViewBinding.bind((View) bindings[4]) : null;
        this.stateInfoBinding = (bindings[5] != null) ? RootViewBinding.bind((View) bindings[5]) : null;
        this.statePayBinding = (bindings[6] != null) ? RootViewBinding.bind((View) bindings[6]) : null;

        // Tags the root with this binding before invalidateAll schedules the first rebind.
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            // Sets one dirty bit under the lock and requests the rebind after releasing it.
            dirtyFlags = 1;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and drops the value, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Without observed fields the switch is empty, so every field change returns false.
        return false;
    }
}
