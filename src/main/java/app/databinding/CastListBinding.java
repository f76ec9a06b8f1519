/*
 * Concrete data binding with no expressions that fills RecyclerPageBinding's views for a layout
 * under a CoordinatorLayout. The public constructor has mapBindings collect ten view slots, and
 * the private one passes slots 3 to 9 to the parent, keeps slots 0 and 1, and binds slot 2 with
 * RootViewBinding. It then marks the binding dirty; executeBindings only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class CastListBinding extends RecyclerPageBinding
{
  private static final IncludedLayouts includes;
  private static final SparseIntArray viewIds;
  private long dirtyFlags;
  private final CoordinatorLayout rootLayout;
  private final LinearLayout contentLayout;
  private final RootViewBinding includedCommentBinding;

  static
  {
    includes = null;
    // View ids mapped to their index in the bindings array
    viewIds = new SparseIntArray();
    // Slots 0 to 2 are not in this table, so mapBindings can fill them only from the layout's
    // binding tags.
    viewIds.put(R.id.id_cast_img, 3);
    viewIds.put(R.id.id_sub_title, 4);
    viewIds.put(R.id.id_title_layout, 5);
    viewIds.put(R.id.id_title, 6);
    viewIds.put(R.id.id_count, 7);
    viewIds.put(R.id.id_list, 8);
    viewIds.put(R.id.id_progress, 9);
  }

  public CastListBinding(DataBindingComponent dataBindingComponent, View view)
  {
    this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, includes, viewIds));
  }

  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // With nothing to evaluate, executing only clears the flags, so hasPendingBindings reports
      // false until invalidateAll runs again.
      this.dirtyFlags = 0L;
      return;
    }
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L)
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }

  private CastListBinding(DataBindingComponent dataBindingComponent, View view, Object[] paramArrayOfObject)
  {
    // Each index must match viewIds: 3 id_cast_img, 7 id_count, 8 id_list, 9 id_progress, 4
    // id_sub_title, 6 id_title, 5 id_title_layout, given in the order the parent constructor
    // expects.
    super(dataBindingComponent, view, 0, (ImageView)paramArrayOfObject[3], (TextView)paramArrayOfObject[7], (SafeRecyclerView)paramArrayOfObject[8], (ProgressBar)paramArrayOfObject[9], (TextView)paramArrayOfObject[4], (TextView)paramArrayOfObject[6], (LinearLayout)paramArrayOfObject[5]);
    // invalidateAll a few lines below replaces this with 1 and requests a rebind, so a new binding
    // starts with pending work.
    this.dirtyFlags = -1L;
    this.rootLayout = ((CoordinatorLayout)paramArrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.contentLayout = ((LinearLayout)paramArrayOfObject[1]);
    this.contentLayout.setTag(null);
    Object localObject = paramArrayOfObject[2];
    // When slot 2 is null, includedCommentBinding stays null, and users of that field must check
    // for it.
    if(localObject != null) {
      localObject = RootViewBinding.bind((View)localObject);
    }
    else {
      localObject = null;
    }
    this.includedCommentBinding = ((RootViewBinding)localObject);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is accepted and nothing is stored.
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
