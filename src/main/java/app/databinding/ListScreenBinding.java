/*
 * Holds the views of a list screen: an app bar, a header frame, a content layout with a
 * SafeRecyclerView, and an empty-state frame with text. The constructor hands the component, root
 * and field count to ViewDataBinding and keeps each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ConstraintLayout contentLayout;

  public final FrameLayout emptyFrame;

  public final TextView emptyText;

  public final FrameLayout headerFrame;

  public final SafeRecyclerView recyclerView;

  public final ConstraintLayout rootLayout;

  /**
   * The parameter order (appBar, headerFrame, contentLayout, recyclerView, emptyFrame, emptyText,
   * rootLayout) differs from the field declaration order. Subclasses must pass views by this
   * order, or views are swapped across same-typed fields.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout headerFrame, ConstraintLayout contentLayout,
      SafeRecyclerView recyclerView, FrameLayout emptyFrame, TextView emptyText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.headerFrame = headerFrame;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyFrame = emptyFrame;
    this.emptyText = emptyText;
    this.rootLayout = rootLayout;
  }
}
