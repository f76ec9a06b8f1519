/*
 * Concrete binding for the comment preview row. The public constructor walks the view tree into an
 * eight-slot array using the id table, and the private constructor hands the slots to the base
 * class in its alphabetical parameter order. The dirty flag only tracks whether a rebind is
 * pending; executeBindings sets no view content.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class HolderCommentPreviewBindingImpl extends HolderCommentPreviewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers decide which array index each view lands in, and the private constructor
    // must read the same indices.
    sViewsWithIds.put(R.id.id_profile_img, 1);
    sViewsWithIds.put(R.id.id_nickname, 2);
    sViewsWithIds.put(R.id.id_update, 3);
    sViewsWithIds.put(R.id.id_comment, 4);
    sViewsWithIds.put(R.id.id_support_layout, 5);
    sViewsWithIds.put(R.id.id_support_title, 6);
    sViewsWithIds.put(R.id.id_support_description, 7);
  }

  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  public HolderCommentPreviewBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Eight slots: the root at 0 and the seven ids at 1 through 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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

  private HolderCommentPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Trace: comment is bindings[4] (id_comment), nickname bindings[2], profileImage bindings[1],
    // supportDescription bindings[7], supportLayout bindings[5], supportTitle bindings[6] and
    // update bindings[3]. Changing a slot number above without changing it here assigns the wrong
    // view or throws ClassCastException.
    super(bindingComponent, root, 0,
        (TextView) bindings[4], (TextView) bindings[2], (CircleImageProfileView) bindings[1], (TextView) bindings[7], (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change is ever handled and false is returned.
    switch (localFieldId) {
    }
    return false;
  }
}
