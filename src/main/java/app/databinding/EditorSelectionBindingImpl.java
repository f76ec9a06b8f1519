/*
 * Maps a small row with a selection count text and a completion button onto RowBinding. The public
 * constructor fills a three-slot array from the view tree, and the private constructor casts the
 * slots and passes them to the superclass, then marks the binding dirty. No variables or fields
 * are observed, so a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EditorSelectionBindingImpl extends RowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 hold the count text and the complete button; slot 0 is the root and is not
        // listed.
        sViewsWithIds.put(R.id.id_select_count, 1);
        sViewsWithIds.put(R.id.id_editor_complete, 2);
  }

  public EditorSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 3 is the root plus the two mapped ids.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private EditorSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The order follows RowBinding's parameters: slot 2, then the root in slot 0, then slot 1.
      super(bindingComponent, root, 0
    , (android.widget.LinearLayout) bindings[2]
    , (android.widget.LinearLayout) bindings[0]
    , (android.widget.TextView) bindings[1]
    );
        rightLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * Nonzero from construction, so a binding is pending until the first executeBindings sets it to
   * 0.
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
