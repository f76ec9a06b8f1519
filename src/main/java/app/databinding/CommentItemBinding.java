/*
 * Binds a comment row whose root is a LinearLayout. The public constructor has the data binding
 * library walk the view tree into a 33-slot array, using the static id-to-slot table. The private
 * constructor then passes those views to the PinListItemBinding superclass in that class's
 * parameter order. No variables or observable fields are bound, so dirtyFlags is the only state:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero. Class initialization fills the static table before any
 * constructor can read it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class CommentItemBinding extends PinListItemBinding {
  /**
   * There are no included layouts, so mapBindings receives null here.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root and is not listed.
   */
  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set, so a new binding counts as pending until its first executeBindings.
   */
  private long dirtyFlags = -1L;

  public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
    // 33 is the array size: slot 0 for the root plus slots 1 to 32 from the table below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass constructor's parameter order, not slot order. For example,
    // the first argument is slot 4 (id_badge), cast to ImageView. If a slot's view type does not
    // match its cast, construction fails with a ClassCastException. The 0 means no observable
    // fields are tracked.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[18]
        , (LinearLayout) bindings[17]
        , (TextView) bindings[6]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (LinearLayout) bindings[9]
        , (TextView) bindings[29]
        , (ImageView) bindings[28]
        , (RelativeLayout) bindings[27]
        , (ImageView) bindings[20]
        , (FrameLayout) bindings[19]
        , (TextView) bindings[26]
        , (ImageView) bindings[25]
        , (RelativeLayout) bindings[24]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[16]
        , (LinearLayout) bindings[14]
        , (TextView) bindings[15]
        , (CircleImageProfileView) bindings[3]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[13]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[22]
        , (ConstraintLayout) bindings[21]
        , (ImageView) bindings[31]
        , (TextView) bindings[32]
        , (LinearLayout) bindings[30]
        , (TextView) bindings[23]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings read; setRootTag then stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests a rebind, so executeBindings runs once after construction.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the same lock that invalidateAll and executeBindings use to write the flag.
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used; any non-zero value means bindings are pending.
        dirtyFlags = 1L;
    }
    // Called outside the lock; requestRebind schedules executeBindings rather than running it
    // here.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to push into the views, so only the flags are reset.
        dirtyFlags = 0L;
    }
  }

  // Maps view ids to their index in the bindings array
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must agree with the casts in the private constructor; for example,
    // id_image at 20 is cast to ImageView.
    sViewsWithIds.put(R.id.id_re_comment_arrow, 1);
    sViewsWithIds.put(R.id.id_profile_layout, 2);
    sViewsWithIds.put(R.id.id_profile_image, 3);
    sViewsWithIds.put(R.id.id_badge, 4);
    sViewsWithIds.put(R.id.id_nickname, 5);
    sViewsWithIds.put(R.id.id_date, 6);
    sViewsWithIds.put(R.id.id_option, 7);
    sViewsWithIds.put(R.id.id_blinded, 8);
    sViewsWithIds.put(R.id.id_episode_support_layout, 9);
    sViewsWithIds.put(R.id.id_episode_support_episode_title, 10);
    sViewsWithIds.put(R.id.id_episode_support_cash, 11);
    sViewsWithIds.put(R.id.id_regular_support_layout, 12);
    sViewsWithIds.put(R.id.id_regular_support_comment, 13);
    sViewsWithIds.put(R.id.id_playlist_support_layout, 14);
    sViewsWithIds.put(R.id.id_playlist_support_title, 15);
    sViewsWithIds.put(R.id.id_playlist_support_description, 16);
    sViewsWithIds.put(R.id.id_comment_layout, 17);
    sViewsWithIds.put(R.id.id_comment, 18);
    sViewsWithIds.put(R.id.id_image_layout, 19);
    sViewsWithIds.put(R.id.id_image, 20);
    sViewsWithIds.put(R.id.likeHateLayout, 21);
    sViewsWithIds.put(R.id.id_write_recomment, 22);
    sViewsWithIds.put(R.id.reportReply, 23);
    sViewsWithIds.put(R.id.id_like_layout, 24);
    sViewsWithIds.put(R.id.id_like_image, 25);
    sViewsWithIds.put(R.id.id_like_count, 26);
    sViewsWithIds.put(R.id.id_hate_layout, 27);
    sViewsWithIds.put(R.id.id_hate_image, 28);
    sViewsWithIds.put(R.id.id_hate_count, 29);
    sViewsWithIds.put(R.id.pinReplyCountLayout, 30);
    sViewsWithIds.put(R.id.pinReplyArrow, 31);
    sViewsWithIds.put(R.id.pinReplyCount, 32);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Stores nothing and reports true for every variable id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no case matches and a field change never triggers a rebind.
    switch (localFieldId) {
    }
    return false;
  }
}
