/*
 * Binds an image viewer whose FrameLayout root holds a ViewPager and prev, next and close
 * ImageViews. mapBindings fills a 5-slot array from the id table, and the private constructor
 * passes those views to ViewPagerBinding in that class's parameter order. With no variables bound,
 * executeBindings only clears dirtyFlags, which invalidateAll sets and hasPendingBindings tests.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavalio.podbbang.R;

public class ImageViewerBinding extends ViewPagerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final FrameLayout rootLayout;

  /**
   * All bits are set until the first executeBindings, so a new binding reports pending work.
   */
  private long dirtyFlags = -1L;

  public ImageViewerBinding(DataBindingComponent bindingComponent, View root) {
    // Uses 5 slots: the root at 0 plus the four mapped ids at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ImageViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order is close, next, prev, pager (slots 4, 3, 2, 1), matching the superclass parameters
    // rather than the table order.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[2]
        , (ViewPager) bindings[1]);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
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
    sViewsWithIds.put(R.id.id_view_pager, 1);
    sViewsWithIds.put(R.id.id_prev, 2);
    sViewsWithIds.put(R.id.id_next, 3);
    sViewsWithIds.put(R.id.id_close, 4);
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
