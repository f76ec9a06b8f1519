/*
 * Binds a mini player layout. It maps eleven view slots once at construction, passes ten of them
 * to ItemCardBaseBinding as typed fields and keeps the root FrameLayout privately. Slot numbers
 * come from viewIds, and slot 0 is the root. No variables or observed fields are declared, so a
 * rebind only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class MiniPlayerBinding2 extends ItemCardBaseBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Covers slots 1 to 10. For example R.id.id_play maps to 6, and bindings[6] is then cast to
   * FrameLayout.
   */
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.id_open_main_player, 1);
    viewIds.put(R.id.id_cover_image, 2);
    viewIds.put(R.id.badgeIcon, 3);
    viewIds.put(R.id.id_title, 4);
    viewIds.put(R.id.id_cast_title, 5);
    viewIds.put(R.id.id_play, 6);
    viewIds.put(R.id.id_pause, 7);
    viewIds.put(R.id.id_close, 8);
    viewIds.put(R.id.close_image, 9);
    viewIds.put(R.id.id_mylist, 10);
  }
  private final android.widget.FrameLayout rootLayout;

  public MiniPlayerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 11 is the array size, covering slots 0 through 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
  }
  private MiniPlayerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order, so the indices jump
    // (3, 9, 5, ...). Each cast must match the view type at that id.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the marker tag mapBindings left on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 1 and schedules executeBindings, which sets it back to 0.
    invalidateAll();
  }
  private long dirtyFlags = 0xffffffffffffffffL;

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true only between invalidateAll and the next executeBindings.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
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
    switch (localFieldId) {
    }
    return false;
  }
}
