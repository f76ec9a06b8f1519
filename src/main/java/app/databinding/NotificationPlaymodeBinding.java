/*
 * Concrete binding for a notification play-mode layout that declares no variables. The public
 * constructor lets ViewDataBinding.mapBindings gather the root and twelve id-bearing views into a
 * 13-slot array, and the private one casts those slots into the superclass fields. The remaining
 * methods share only mDirtyFlags under this object's lock, and merely record whether a pass is
 * due, since there is nothing to bind.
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

import com.quavalio.podbbang.R;

public class NotificationPlaymodeBinding extends CommentBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps view ids to slots 1 to 12; slot 0 has no id and is filled by mapBindings with the layout
   * root.
   */
  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  // View id -> index in the bindings array
  static {
    VIEW_IDS.put(R.id.id_notification_playmode_bigimage, 1);
    VIEW_IDS.put(R.id.id_notification_playmode_title, 2);
    VIEW_IDS.put(R.id.id_notification_playmode_maker, 3);
    VIEW_IDS.put(R.id.notificatioin_playmode_playerout, 4);
    VIEW_IDS.put(R.id.notification_playmode_prev, 5);
    VIEW_IDS.put(R.id.notification_playmode_prev_30, 6);
    VIEW_IDS.put(R.id.id_prev_seconds_text, 7);
    VIEW_IDS.put(R.id.notification_playmode_playpause, 8);
    VIEW_IDS.put(R.id.notification_playmode_next_30, 9);
    VIEW_IDS.put(R.id.id_next_seconds_text, 10);
    VIEW_IDS.put(R.id.id_play_next_seconds_image, 11);
    VIEW_IDS.put(R.id.notification_playmode_next, 12);
  }

  /**
   * Starts with all bits set, so work counts as pending until executeBindings runs; the
   * constructor's invalidateAll then narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public NotificationPlaymodeBinding(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
  }

  private NotificationPlaymodeBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
    // Slot order comes from VIEW_IDS, so bindings[10] is the id_next_seconds_text view. A cast
    // that disagrees with the layout throws ClassCastException here.
    super(bindingComponent, root, 0, (TextView) bindings[10], (ImageView) bindings[1],
            (TextView) bindings[3], (LinearLayout) bindings[0], (TextView) bindings[2], (ImageView) bindings[11],
            (TextView) bindings[7], (ImageView) bindings[4], (ImageView) bindings[12], (FrameLayout) bindings[9],
            (ImageView) bindings[8], (ImageView) bindings[5], (FrameLayout) bindings[6]
    );
    this.actionLayout.setTag(null);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Any id is reported as set, yet nothing is stored.
   */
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
