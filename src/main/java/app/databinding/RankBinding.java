/*
 * Data binding with no expressions that supplies TabPagerBinding2 with five views gathered by
 * mapBindings: an AppBarLayout, an ImageView, a TabLayout and a ViewPager2 under a
 * CoordinatorLayout. Construction clears the coordinator's tag, tags the root and marks the
 * binding dirty. executeBindings only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.R;

public class RankBinding extends TabPagerBinding2
{
  private static final IncludedLayouts includes;
  private static final SparseIntArray viewIds;
  private long dirtyFlags;

  static
  {
    includes = null;
    // View ids mapped to their index in the bindings array
    viewIds = new SparseIntArray();
    // Slot 0 is not in this table, so it comes from the layout's binding tag; the constructor
    // casts it to CoordinatorLayout.
    viewIds.put(R.id.id_appbar, 1);
    viewIds.put(R.id.sideMenu, 2);
    viewIds.put(R.id.tabLayoutRankOption, 3);
    viewIds.put(R.id.id_rank_view_pager, 4);
  }

  public RankBinding(DataBindingComponent dataBindingComponent, View view)
  {
    this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includes, viewIds));
  }

  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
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

  private RankBinding(DataBindingComponent dataBindingComponent, View view, Object[] paramArrayOfObject)
  {
    // Indices follow viewIds, but the parent takes them in the order 1, 4, 0, 2, 3: app bar,
    // pager, coordinator, side menu, tab layout. Any change must keep each cast matched to its
    // slot.
    super(dataBindingComponent, view, 0, (AppBarLayout)paramArrayOfObject[1], (ViewPager2)paramArrayOfObject[4], (CoordinatorLayout)paramArrayOfObject[0], (ImageView)paramArrayOfObject[2], (TabLayout)paramArrayOfObject[3]);
    // invalidateAll two lines below replaces this with 1, so a new binding reports pending
    // bindings until executeBindings runs.
    this.dirtyFlags = -1L;
    this.coordinator.setTag(null);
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
