/*
 * Concrete binding on ListLoadingBinding for a layout with a close image, a SafeRecyclerView list
 * and a loading progress bar inside a LinearLayout root. The public constructor maps four slots
 * from the id table, and the private one casts them into the superclass. executeBindings only
 * clears the dirty flag, so calling code sets all view state itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class ReplyImagesBindingImpl extends ListLoadingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_close, 1);
    sViewsWithIds.put(R.id.id_list, 2);
    sViewsWithIds.put(R.id.progressReplyImages, 3);
  }

  private long dirtyFlags = -1L;

  public ReplyImagesBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Four slots: the root at 0, and id_close, id_list and progressReplyImages at 1 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags == 0L) return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  private ReplyImagesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root LinearLayout, is also passed to the superclass, in third position after the
    // close image and the list.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1], (SafeRecyclerView) bindings[2], (LinearLayout) bindings[0], (ProgressBar) bindings[3]);
    // Clears the mapping tag on the inherited container view before the root tag is set.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every change notification returns false.
    switch (localFieldId) {
    }
    return false;
  }
}
