/*
 * Maps the live channel row onto LiveChannelItemBinding's fields. The static table gives five view
 * ids slots 1 to 5, the public constructor fills a six-slot array, and the private constructor
 * casts each slot and passes them in the superclass order. It then clears the root tag, attaches
 * this binding to the root and marks everything dirty. No variables or fields are bound, so
 * executing only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class LiveChannelItemBindingImpl extends LiveChannelItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is not listed; it holds the root LinearLayout, passed as the first superclass
    // argument.
    sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_live_playpause_root, 1);
        sViewsWithIds.put(R.id.id_live_img, 2);
        sViewsWithIds.put(R.id.id_channel_live_title, 3);
        sViewsWithIds.put(R.id.id_live_time, 4);
        sViewsWithIds.put(R.id.id_live_reply, 5);
  }

  public LiveChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 6 is the root plus the five mapped ids. Raising a slot number past 5 needs a larger count.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LiveChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed by superclass parameter order. For example, slot 3 (the title) goes
      // second, and slot 1 (the play/pause layout) goes fourth.
      super(bindingComponent, root, 0
    , (android.widget.LinearLayout) bindings[0]
    , (android.widget.TextView) bindings[3]
    , (android.widget.ImageView) bindings[2]
    , (android.widget.LinearLayout) bindings[1]
    , (android.widget.LinearLayout) bindings[5]
    , (android.widget.TextView) bindings[4]
    );
        // rootLayout is slot 0, the same view as root, so this clears the root's tag before
        // setRootTag stores the binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * Nonzero until executeBindings runs, so hasPendingBindings reports true right after
   * construction.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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
