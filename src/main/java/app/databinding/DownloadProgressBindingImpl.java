/*
 * Concrete binding for the download progress layout. The public constructor maps the view tree
 * into a five-slot array using the static id table, and the private constructor casts each slot
 * into the base class fields. No variables or observed fields exist, so executeBindings only
 * clears the dirty state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class DownloadProgressBindingImpl extends DownloadProgressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_will_download_count, 1);
    sViewsWithIds.put(R.id.tv_current_download, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
    sViewsWithIds.put(R.id.tv_download_start, 4);
  }

  /**
   * Starts at -1, with all bits set, so a new binding reports pending bindings until its first
   * execution.
   */
  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  public DownloadProgressBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Five slots: the root at index 0 and the four ids at 1 through 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
      // Reading under the same lock keeps this check consistent with the writes in executeBindings
      // and invalidateAll.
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

  private DownloadProgressBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Indices follow the id table: 1 is et_will_download_count, 3 is progress_bar, 2 is
    // tv_current_download and 4 is tv_download_start.
    super(bindingComponent, root, 0,
        (EditText) bindings[1], (ProgressBar) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's mapping tag once the views have been collected.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports any variable id as handled while storing nothing.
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
