/*
 * Holds the views of a list layout with a recycler and separate empty, progress, error and footer
 * areas. A concrete subclass passes them to the protected constructor, which stores each one in a
 * public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class SafeListBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;

  public final TextView emptyText;

  public final SafeRecyclerView recyclerView;

  public final ImageView emptyIcon;

  public final FrameLayout progressFrame;

  public final FrameLayout errorFrame;

  public final LinearLayout footerLayout;

  /**
   * The parameter order differs from the field order, and progressFrame and errorFrame are
   * adjacent FrameLayouts, so swapping them compiles silently.
   */
  protected SafeListBinding(Object bindingComponent, View root, int bindingLocalCount
      , LinearLayout rootLayout
      , ImageView emptyIcon
      , SafeRecyclerView recyclerView
      , TextView emptyText
      , FrameLayout progressFrame
      , FrameLayout errorFrame
      , LinearLayout footerLayout
      ) {
    super(bindingComponent, root, bindingLocalCount);

        this.rootLayout = rootLayout;
        this.emptyIcon = emptyIcon;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.progressFrame = progressFrame;
        this.errorFrame = errorFrame;
        this.footerLayout = footerLayout;
  }

}
