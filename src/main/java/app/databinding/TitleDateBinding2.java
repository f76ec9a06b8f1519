/*
 * Binds a layout with a title and a date text. It maps three slots from the view tree, passes the
 * two TextViews to TwoTextBaseBinding and keeps the root ConstraintLayout privately. No variables
 * are bound, so the dirty-flag methods only track whether a rebind has run since the last
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class TitleDateBinding2 extends TwoTextBaseBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    // title goes to slot 1 and date to slot 2. The super call passes bindings[2] first, so the
    // base constructor's first text parameter receives the date view.
    viewIds.put(R.id.title, 1);
    viewIds.put(R.id.date, 2);
  }
  private final ConstraintLayout rootLayout;

  public TitleDateBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // An array of 3 holds the root at slot 0 plus the two mapped text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
  }
  private TitleDateBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the marker tag mapBindings used to find the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 1, so hasPendingBindings returns true until executeBindings clears it.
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
    // Returns true for any variable id without storing the value, since the layout declares no
    // variables.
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
