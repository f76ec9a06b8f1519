/*
 * Maps a layout with back, previous, next, month and list views onto the typed fields of
 * SafeListBinding. The static table gives each view id a slot, and the public constructor fills a
 * seven-slot array from the view tree before handing it to the private constructor. That
 * constructor passes the views to the superclass and then marks the binding dirty. No variable or
 * observable field is bound, so a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class CalendarScreenBindingImpl extends SafeListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Keys are view ids and values are slots in the bindings array, running from 1 to 6. Slot 0 is
    // not listed; it holds the root layout, which is cast as the last superclass argument.
    sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_back, 1);
        sViewsWithIds.put(R.id.id_back_image, 2);
        sViewsWithIds.put(R.id.id_prev, 3);
        sViewsWithIds.put(R.id.id_month, 4);
        sViewsWithIds.put(R.id.id_next, 5);
        sViewsWithIds.put(R.id.id_list, 6);
  }

  public CalendarScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // The count of 7 is the root in slot 0 plus the six mapped ids, so adding a view needs both
      // a new map entry and a larger count.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CalendarScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
    , (android.widget.LinearLayout) bindings[1]
    , (android.widget.ImageView) bindings[2]
    , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[6]
    , (android.widget.TextView) bindings[4]
    , (android.widget.FrameLayout) bindings[5]
    , (android.widget.FrameLayout) bindings[3]
    , (android.widget.LinearLayout) bindings[0]
    );
        // Clears the root layout's view tag once mapping is done; setRootTag then attaches this
        // binding to the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * The field initializer runs right after super() returns, so the value is nonzero before the
   * constructor body calls invalidateAll, which narrows it to 1.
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
    // No expressions are bound to views, so executing only clears the pending flag that
    // hasPendingBindings reads.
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
