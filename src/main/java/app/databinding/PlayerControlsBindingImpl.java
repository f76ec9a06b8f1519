/*
 * Maps the player controls layout onto PlayerBookmarkBinding. The layout includes two nested
 * layouts inside an overlay frame and holds bookmark, repeat-range and play/seek views. The public
 * constructor maps the tree into 17 slots, including the two included bindings, which are
 * registered as contained bindings. Invalidation, pending checks, lifecycle owner and execution
 * are each passed on to both children, so the parent is pending or rebound whenever either child
 * is. The binding holds no variables or observed fields of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;

public class PlayerControlsBindingImpl extends PlayerBookmarkBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Sized 17 to match the bindings array. Slot 0 is the root, slot 1 is the overlay frame, and
    // slots 2 and 3 hold the two included layouts.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    // Both seek bar layouts are included inside the view at index 1
    sIncludes.setIncludes(1, 
            new String[] {"custom_exoplayer_seekbar","dilo_audio_ad_seekbar"},
            new int[] {2,3},
            new int[] {R.layout.custom_exoplayer_seekbar,
                        R.layout.dilo_audio_ad_seekbar});
    // Plain views take slots 4 to 16; slots 0 to 3 are filled from the root and the includes, not
    // from this id table.
    sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_bookmark_bar, 4);
        sViewsWithIds.put(R.id.id_repeat_layout, 5);
        sViewsWithIds.put(R.id.id_repeat_seekbar, 6);
        sViewsWithIds.put(R.id.id_play_buttons_layout, 7);
        sViewsWithIds.put(R.id.id_prev_episode, 8);
        sViewsWithIds.put(R.id.id_prev_seconds, 9);
        sViewsWithIds.put(R.id.id_prev_seconds_text, 10);
        sViewsWithIds.put(R.id.id_prev_seconds_image, 11);
        sViewsWithIds.put(R.id.id_play_pause, 12);
        sViewsWithIds.put(R.id.id_next_seconds, 13);
        sViewsWithIds.put(R.id.id_next_seconds_text, 14);
        sViewsWithIds.put(R.id.id_next_seconds_image, 15);
        sViewsWithIds.put(R.id.id_next_episode, 16);
  }

  private final android.widget.LinearLayout rootLayout;
  private final android.widget.FrameLayout overlayFrame;

  public PlayerControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 17 covers slots 0 to 16: the root, the overlay, two includes and the 13 mapped ids.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private PlayerControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Passes 2 as the local field count, unlike the sibling bindings that pass 0. Slot 3 goes in
      // as a ProgressInfoBinding and slot 2 as a SeekBarLayoutBinding.
      super(bindingComponent, root, 2
    , (com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkBar) bindings[4]
    , (ProgressInfoBinding) bindings[3]
    , (android.widget.LinearLayout) bindings[16]
    , (android.widget.FrameLayout) bindings[13]
    , (android.widget.ImageView) bindings[15]
    , (android.widget.TextView) bindings[14]
    , (android.widget.LinearLayout) bindings[7]
    , (android.widget.ImageView) bindings[12]
    , (android.widget.LinearLayout) bindings[8]
    , (android.widget.FrameLayout) bindings[9]
    , (android.widget.ImageView) bindings[11]
    , (android.widget.TextView) bindings[10]
    , (android.widget.FrameLayout) bindings[5]
    , (com.quavalio.podbbang.module.ui.seekbar.RangeSeekBar) bindings[6]
    , (SeekBarLayoutBinding) bindings[2]
    );
        // Runs after super() has assigned controlBinding and playerBarBinding, since both are read from
        // those fields.
        setContainedBinding(controlBinding);
        setContainedBinding(playerBarBinding);
        // The root and the overlay frame are kept in private fields here rather than passed to the
        // superclass. Both have their tags cleared before setRootTag attaches this binding to
        // root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayFrame = (android.widget.FrameLayout) bindings[1];
        this.overlayFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * Set to -1L after super() returns; the constructor's invalidateAll then sets it to 4.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 4 is a single bit (binary 100). Any nonzero value makes hasPendingBindings return true.
        dirtyFlags = 4;
    }
      // Both children are invalidated before requestRebind, so the scheduled rebind finds them
      // dirty too.
      playerBarBinding.invalidateAll();
      controlBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Returns true if this binding or either child still has work; it returns false only when all
    // three are clean.
    if (playerBarBinding.hasPendingBindings()) {
        return true;
    }
    if (controlBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      // Both children get the same owner as the parent, so lifecycle-aware updates in the included
      // layouts follow this binding's owner.
      super.setLifecycleOwner(lifecycleOwner);
      playerBarBinding.setLifecycleOwner(lifecycleOwner);
      controlBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // The parent binds nothing itself; executing means clearing its flag and running any pending
    // bindings of each child.
    ViewDataBinding.executeBindingsOn(playerBarBinding);
    ViewDataBinding.executeBindingsOn(controlBinding);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ignores the id and value, and every call returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch has no cases, so every field change is reported as not handled and causes no
    // rebind here.
    switch (localFieldId) {
    }
    return false;
  }
}
