/*
 * Wraps an episode list row whose FrameLayout root holds twenty-six views, including ImageViews,
 * TextViews, LinearLayouts, an EqualizeAnimView, a ProgressBar and a plain View. The public
 * constructor asks mapBindings for a 27-slot array, with the root at slot 0 and the ids below at
 * slots 1 to 26. The private constructor casts each slot into EpisodeListItemBinding's argument
 * order. No variables are bound, so executeBindings only clears the dirty flag. hasPendingBindings
 * is true only after an invalidateAll, which the constructor calls, until the next rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavalio.podbbang.module.ui.image.EqualizeAnimView;

public class EpisodeItemBinding2 extends EpisodeListItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The slot numbers must stay unique and within 1 to 26. The constructor reads bindings[1]
     * through bindings[26], and mapBindings was sized 27.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_progress, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_root, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_ticket_icon, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_thumbnail_layout, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_thumbnail, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_cash_layout, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_cash, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_day_after_free, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_purchased, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.block_image_frame, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_copyright_state, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_title, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_title_badge, 13);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_adult, 14);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_free, 15);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_sub_title, 16);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_playing_equalizer, 17);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_downloaded, 18);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_play_percentage, 19);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_date, 20);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_media_type, 21);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_duration, 22);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_like_img, 23);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_like_count, 24);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_more, 25);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_end_margin, 26);
    }

    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public EpisodeItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private EpisodeItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // As an example of the mapping, the first argument is slot 10 (block_image_frame) and the
        // last is slot 13 (id_title_badge). Slot 26 (id_end_margin) is passed as a plain View, so
        // any view type fits there.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[10]
                , (ImageView) bindings[14]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[20]
                , (TextView) bindings[8]
                , (ImageView) bindings[18]
                , (TextView) bindings[22]
                , (View) bindings[26]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[24]
                , (ImageView) bindings[23]
                , (ImageView) bindings[21]
                , (LinearLayout) bindings[25]
                , (TextView) bindings[19]
                , (EqualizeAnimView) bindings[17]
                , (ProgressBar) bindings[1]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[16]
                , (ImageView) bindings[5]
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[13]
        );
        // The root must be a FrameLayout, or this cast fails during construction.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id without storing the value, since this binding holds no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because the local field count is 0. No observable field is tracked,
        // so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
