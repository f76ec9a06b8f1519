/*
 * Binds a channel header layout, covering artwork, title, counts, subscribe, like, live, notice,
 * ticket and ad views, to the typed fields of MagazineDetailBinding3. The public constructor has
 * mapBindings fill a 32-slot array, using viewIndexes for views found by id, and the private
 * constructor casts each slot to its field type, wrapping slot 2 in a nested NativeAdBinding. Tags
 * are then cleared, the binding is recorded on the root and a first rebind is requested. No
 * variables or observed fields are bound, so rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public class ChannelHeaderBinding extends MagazineDetailBinding3 {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Id-to-slot table listing slots 2 through 31; slot 0 holds the root and slot 1 is not placed
     * by an id lookup.
     */
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final FrameLayout rootView;
    /**
     * Starts as -1, with every bit set, so the binding reports pending work before its first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(com.quavalio.podbbang.R.id.id_native_ad_mediation_layout, 2);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_header_bg, 3);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_info_image, 4);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_live_play_overlay, 5);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_live_play_img, 6);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_title, 7);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_copyright, 8);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_count_layout, 9);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_cast_category, 10);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_cast_subscribe_count, 11);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_cast_like_count, 12);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_buttons_layout, 13);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_support_layout, 14);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_support_image, 15);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_subscribe_layout, 16);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_subscribe_img, 17);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_subscribe_countLabel, 18);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_like_layout, 19);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_like_img, 20);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_like_countLabel, 21);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_live_reply_layout, 22);
        viewIndexes.put(com.quavalio.podbbang.R.id.iv_live_alert, 23);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_live_text, 24);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_channel_notice_layout, 25);
        viewIndexes.put(com.quavalio.podbbang.R.id.iv_notice_alert, 26);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_cast_notice_text, 27);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_ticket_layout, 28);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_ticket_title, 29);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_ticket_buy_price, 30);
        viewIndexes.put(com.quavalio.podbbang.R.id.id_advertise_img, 31);
    }

    public ChannelHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 32 slots cover indexes 0 through 31, the highest being id_advertise_img at 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includes, viewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; no view is written, so a rebind changes nothing on screen.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // The flag is set under the lock before requestRebind, so hasPendingBindings already
        // reports true when executeBindings is scheduled.
        requestRebind();
    }

    private ChannelHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 31, the advertise
        // image, goes first and slot 1 second. Slot 2 is turned into a NativeAdBinding only when a
        // view was found there; otherwise the field receives null, so code using it must check for
        // null.
        super(bindingComponent,  root, 0,
                (ImageView) bindings[31], (LinearLayout) bindings[1], (TextView) bindings[10],
                (TextView) bindings[12], (TextView) bindings[27], (TextView) bindings[11],
                        (LinearLayout) bindings[13], (TextView) bindings[8], (LinearLayout) bindings[9],
                        (TextView) bindings[21], (ImageView) bindings[20], (LinearLayout) bindings[19],
                        (LinearLayout) bindings[22], (LinearLayout) bindings[25], (TextView) bindings[18],
                        (ImageView) bindings[17], (LinearLayout) bindings[16], (ImageView) bindings[15],
                        (LinearLayout) bindings[14], (TextView) bindings[7], (LinearLayout) bindings[3],
                        (RoundedImageView) bindings[4], (ImageView) bindings[6], (RelativeLayout) bindings[5],
                        (TextView) bindings[24], bindings[2] != null ? NativeAdBinding.bind((View) bindings[2]) : null
                , (TextView) bindings[30],
                        (LinearLayout) bindings[28], (TextView) bindings[29], (ImageView) bindings[23],
                        (ImageView) bindings[26]);
        // infoLayout is a superclass field; its plain tag is cleared here before the root receives
        // its binding tag.
        this.infoLayout.setTag(null);
        // Slot 0 is the root FrameLayout; it is kept in rootView and its plain tag cleared the
        // same way as infoLayout's.
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootView = frameLayout;
        frameLayout.setTag(null);
        setRootTag(root);
        // Last step, so the first rebind is scheduled only once all fields are set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and value without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, since the super call passed 0, so no change is handled and
        // false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
