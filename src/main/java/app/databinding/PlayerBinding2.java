/*
 * Concrete binding for the main player screen that declares no variables. The public constructor
 * lets ViewDataBinding.mapBindings collect the root and 61 id-bearing views into a 62-slot array.
 * The private constructor then casts each slot into the superclass field at its parameter
 * position. The views cover the background, toolbar, episode info, ad and preroll areas, like,
 * reply, report and download controls, the bottom player and settings. executeBindings,
 * hasPendingBindings and invalidateAll share only mDirtyFlags, guarded by this object's lock.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.google.android.gms.ads.AdView;
import com.quavalio.podbbang.R;

public class PlayerBinding2 extends DownloadItemBinding2 {

  /**
   * Null because no included layout here brings its own binding, so mapBindings builds no nested
   * bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Id-to-slot pairs run from 1 to 61 with no gaps. Slot 0 carries no id and holds the layout
   * root. The array size passed below, 62, is one more than the highest slot.
   */
  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  // View id -> index in the bindings array
  static {
    // A view added to the layout needs three changes kept in step: an entry here, a larger array
    // size, and a matching cast in the constructor.
    VIEW_IDS.put(R.id.id_root_background, 1);
    VIEW_IDS.put(R.id.id_root_image, 2);
    VIEW_IDS.put(R.id.id_player_episode_layout, 3);
    VIEW_IDS.put(R.id.id_toolbar, 4);
    VIEW_IDS.put(R.id.id_back, 5);
    VIEW_IDS.put(R.id.id_play_type, 6);
    VIEW_IDS.put(R.id.id_timer, 7);
    VIEW_IDS.put(R.id.iv_timer_icon, 8);
    VIEW_IDS.put(R.id.id_txt_timer_countdown, 9);
    VIEW_IDS.put(R.id.id_share, 10);
    VIEW_IDS.put(R.id.id_episode_title, 11);
    VIEW_IDS.put(R.id.id_cast_layout, 12);
    VIEW_IDS.put(R.id.id_cast_title, 13);
    VIEW_IDS.put(R.id.id_description, 14);
    VIEW_IDS.put(R.id.id_thumbnail, 15);
    VIEW_IDS.put(R.id.id_ad_root_view, 16);
    VIEW_IDS.put(R.id.id_mainplayer_advertisement_frame, 17);
    VIEW_IDS.put(R.id.id_mainplayer_advertisement_img, 18);
    VIEW_IDS.put(R.id.id_mainplayer_advertisement_close, 19);
    VIEW_IDS.put(R.id.id_mainplayer_admob_frame, 20);
    VIEW_IDS.put(R.id.id_mainplayer_admob_close, 21);
    VIEW_IDS.put(R.id.adView, 22);
    VIEW_IDS.put(R.id.id_flexbox, 23);
    VIEW_IDS.put(R.id.id_support, 24);
    VIEW_IDS.put(R.id.id_like, 25);
    VIEW_IDS.put(R.id.id_like_image, 26);
    VIEW_IDS.put(R.id.id_like_count, 27);
    VIEW_IDS.put(R.id.id_reply, 28);
    VIEW_IDS.put(R.id.id_report, 29);
    VIEW_IDS.put(R.id.id_download, 30);
    VIEW_IDS.put(R.id.id_download_img, 31);
    VIEW_IDS.put(R.id.id_download_progress, 32);
    VIEW_IDS.put(R.id.id_download_text, 33);
    VIEW_IDS.put(R.id.id_flexbox_disable, 34);
    VIEW_IDS.put(R.id.id_preroll_layout, 35);
    VIEW_IDS.put(R.id.id_preroll_image_layout, 36);
    VIEW_IDS.put(R.id.id_back_ad, 37);
    VIEW_IDS.put(R.id.id_preroll_ad_view, 38);
    VIEW_IDS.put(R.id.id_preroll_ad_img_root, 39);
    VIEW_IDS.put(R.id.id_preroll_ad_img, 40);
    VIEW_IDS.put(R.id.id_dilo_ad_img_root, 41);
    VIEW_IDS.put(R.id.id_preroll_ad_img_skip_time_layout, 42);
    VIEW_IDS.put(R.id.id_preroll_ad_img_skip_time_text, 43);
    VIEW_IDS.put(R.id.id_preroll_ad_img_skip, 44);
    VIEW_IDS.put(R.id.id_preroll_bar_layout, 45);
    VIEW_IDS.put(R.id.id_preroll_company, 46);
    VIEW_IDS.put(R.id.id_preroll_skip_remain, 47);
    VIEW_IDS.put(R.id.id_preroll_skip, 48);
    VIEW_IDS.put(R.id.id_setting_layout, 49);
    VIEW_IDS.put(R.id.id_time_seeking_view, 50);
    VIEW_IDS.put(R.id.id_time_guide, 51);
    VIEW_IDS.put(R.id.id_ll_bottom_player_area, 52);
    VIEW_IDS.put(R.id.id_player_layout, 53);
    VIEW_IDS.put(R.id.id_bottom_buttons, 54);
    VIEW_IDS.put(R.id.id_episode_list, 55);
    VIEW_IDS.put(R.id.id_setting, 56);
    VIEW_IDS.put(R.id.id_setting_image, 57);
    VIEW_IDS.put(R.id.id_setting_speed, 58);
    VIEW_IDS.put(R.id.id_bookmark, 59);
    VIEW_IDS.put(R.id.id_mylist, 60);
    VIEW_IDS.put(R.id.id_ab_loop_message, 61);
  }

  /**
   * -1 sets every bit, so a pass counts as pending until the first executeBindings; the
   * constructor's invalidateAll then sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public PlayerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 62 slots: 61 mapped ids plus slot 0 for the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(
            bindingComponent, root, 62, INCLUDES, VIEW_IDS
    ));
  }

  private PlayerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view's class in the layout, or construction fails with
    // ClassCastException. Slot order comes from VIEW_IDS, so bindings[22] is the adView view as an
    // AdView, and bindings[32] is the DownloadButtonProgress under id_download_progress.
    super(bindingComponent, root, 
            0, (AdView) bindings[22], (TextView) bindings[61],
            (LinearLayout) bindings[16], (LinearLayout) bindings[5], 
            (FrameLayout) bindings[37], (FrameLayout) bindings[59],
            (LinearLayout) bindings[54], (LinearLayout) bindings[12],
            (TextView) bindings[13], (FrameLayout) bindings[14],
            (LinearLayout) bindings[41], (LinearLayout) bindings[30],
            (ImageView) bindings[31], (DownloadButtonProgress) bindings[32],
            (TextView) bindings[33], (FrameLayout) bindings[55],
            (TextView) bindings[11], (ConstraintLayout) bindings[23],
            (FrameLayout) bindings[34], (LinearLayout) bindings[25],
            (TextView) bindings[27], (ImageView) bindings[26],
            (FrameLayout) bindings[52], (ConstraintLayout) bindings[21],
            (LinearLayout) bindings[20], (ConstraintLayout) bindings[19],
            (ConstraintLayout) bindings[17], (ImageView) bindings[18],
            (FrameLayout) bindings[60], (TextView) bindings[6],
            (FrameLayout) bindings[3], (FrameLayout) bindings[53],
            (ImageView) bindings[40], (LinearLayout) bindings[39],
            (TextView) bindings[44], (LinearLayout) bindings[42],
            (TextView) bindings[43], (LinearLayout) bindings[38],
            (LinearLayout) bindings[45], (TextView) bindings[46],
            (LinearLayout) bindings[36], (LinearLayout) bindings[35],
            (TextView) bindings[48], (TextView) bindings[47],
            (LinearLayout) bindings[28], (LinearLayout) bindings[29],
            (FrameLayout) bindings[0], (FrameLayout) bindings[1],
            (ImageView) bindings[2], (FrameLayout) bindings[56],
            (ImageView) bindings[57], (FrameLayout) bindings[49],
            (TextView) bindings[58], (FrameLayout) bindings[10],
            (LinearLayout) bindings[24], (ImageView) bindings[15],
            (TextView) bindings[51], (LinearLayout) bindings[50],
            (LinearLayout) bindings[7], (ConstraintLayout) bindings[4],
            (TextView) bindings[9], (ImageView) bindings[8]
    );
    // Clears labelFrame's tag. setRootTag then ties this binding to root so it can be found from
    // the view, and invalidateAll schedules the first pass.
    this.labelFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so a pass only clears the flags; the lock keeps this reset from
    // interleaving with invalidateAll on another thread.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction, or from any invalidateAll, until executeBindings has run.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Sets one dirty bit under the lock. requestRebind then schedules executeBindings for later
    // rather than running it immediately.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable is ever registered and no field change can ask
    // for a rebind.
    switch (localFieldId) {
    }
    return false;
  }
}
