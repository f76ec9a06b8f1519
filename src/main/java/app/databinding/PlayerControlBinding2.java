/*
 * Binds the player control panel, a ConstraintLayout holding a toolbar, skip-back and skip-forward
 * steppers, a volume row with a SeekBar, six playback-speed options, a bookmark list entry and an
 * A-B loop entry. mapBindings fills a 33-slot array from the id table, and the private constructor
 * passes the views to PlayerControlBinding in that class's parameter order. No variables or
 * observable fields are bound, so dirtyFlags is the only state: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PlayerControlBinding2 extends PlayerControlBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout rootLayout4;

  /**
   * All bits are set at creation, so hasPendingBindings returns true until the first
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  public PlayerControlBinding2(DataBindingComponent bindingComponent, View root) {
    // Uses 33 slots: the root at 0 and the 32 mapped ids at 1 to 32.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private PlayerControlBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the A-B loop views first (slots 30 to 32), then back (2), the bookmark
    // views (26 to 29), the skip steppers, the speed options, and finally the toolbar and volume
    // views. Each cast must match both the slot's view type and the parameter; for example, slot
    // 16 must be the SeekBar.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[30]
        , (ImageView) bindings[31]
        , (TextView) bindings[32]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[26]
        , (TextView) bindings[29]
        , (ImageView) bindings[27]
        , (TextView) bindings[28]
        , (FrameLayout) bindings[9]
        , (FrameLayout) bindings[13]
        , (FrameLayout) bindings[10]
        , (TextView) bindings[11]
        , (ImageView) bindings[12]
        , (ImageView) bindings[7]
        , (FrameLayout) bindings[4]
        , (FrameLayout) bindings[8]
        , (FrameLayout) bindings[5]
        , (TextView) bindings[6]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[25]
        , (LinearLayout) bindings[18]
        , (TextView) bindings[19]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[15]
        , (LinearLayout) bindings[14]
        , (SeekBar) bindings[16]
        , (TextView) bindings[17]);
    this.rootLayout4 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used; setRootTag then stores this binding on the root view.
    this.rootLayout4.setTag(null);
    setRootTag(root);
    // Requests the first bind pass.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    // requestRebind runs outside the lock and schedules executeBindings rather than calling it
    // directly.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  // Maps view ids to their index in the bindings array
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must stay in step with the casts in the private constructor; slot 1 is the
    // toolbar, passed as a ConstraintLayout.
    sViewsWithIds.put(R.id.id_toolbar, 1);
    sViewsWithIds.put(R.id.id_back, 2);
    sViewsWithIds.put(R.id.id_seconds_layout, 3);
    sViewsWithIds.put(R.id.id_prev_minus, 4);
    sViewsWithIds.put(R.id.id_prev_seconds, 5);
    sViewsWithIds.put(R.id.id_prev_seconds_text, 6);
    sViewsWithIds.put(R.id.id_player_normal_before30_img, 7);
    sViewsWithIds.put(R.id.id_prev_plus, 8);
    sViewsWithIds.put(R.id.id_next_minus, 9);
    sViewsWithIds.put(R.id.id_next_seconds, 10);
    sViewsWithIds.put(R.id.id_next_seconds_text, 11);
    sViewsWithIds.put(R.id.id_play_next_seconds_image, 12);
    sViewsWithIds.put(R.id.id_next_plus, 13);
    sViewsWithIds.put(R.id.id_volume_layout, 14);
    sViewsWithIds.put(R.id.id_volume_image, 15);
    sViewsWithIds.put(R.id.id_volume_seekbar, 16);
    sViewsWithIds.put(R.id.id_volume_setting, 17);
    sViewsWithIds.put(R.id.id_speed_layout, 18);
    sViewsWithIds.put(R.id.id_speed_title, 19);
    sViewsWithIds.put(R.id.id_speed_0_5, 20);
    sViewsWithIds.put(R.id.id_speed_0_7, 21);
    sViewsWithIds.put(R.id.id_speed_1_0, 22);
    sViewsWithIds.put(R.id.id_speed_1_2, 23);
    sViewsWithIds.put(R.id.id_speed_1_5, 24);
    sViewsWithIds.put(R.id.id_speed_2, 25);
    sViewsWithIds.put(R.id.id_bookmark_list, 26);
    sViewsWithIds.put(R.id.id_bookmark_list_image, 27);
    sViewsWithIds.put(R.id.id_bookmark_list_text, 28);
    sViewsWithIds.put(R.id.id_bookmark_list_count, 29);
    sViewsWithIds.put(R.id.id_ab_loop, 30);
    sViewsWithIds.put(R.id.id_ab_loop_image, 31);
    sViewsWithIds.put(R.id.id_ab_loop_text, 32);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Stores nothing and reports true for every variable id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no case matches and false means no rebind.
    switch (localFieldId) {
    }
    return false;
  }
}
