/*
 * Holds the views of a list screen: an app bar with a header image, title and subtitle; a tab row;
 * a content area with a SafeRecyclerView plus empty and count texts; and bottom and footer
 * containers. A concrete subclass maps the layout and passes every view through the protected
 * constructor, which stores each one in a public final field. No binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ListScreenBinding2 extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final LinearLayout headerLayout;

  public final ImageView headerImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final LinearLayout tabLayout;

  public final TextView tabText;

  public final ConstraintLayout contentLayout;

  /**
   * Typed as the app's SafeRecyclerView, so the subclass must supply that class, not a plain
   * RecyclerView.
   */
  public final SafeRecyclerView recyclerView;

  public final TextView emptyText;

  public final TextView countText;

  public final LinearLayout bottomLayout;

  public final FrameLayout frameLayout;

  public final ConstraintLayout footerLayout;

  protected ListScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, LinearLayout headerLayout, ImageView headerImage, TextView titleText,
      TextView subtitleText, LinearLayout tabLayout, TextView tabText,
      ConstraintLayout contentLayout, SafeRecyclerView recyclerView, TextView emptyText,
      TextView countText, LinearLayout bottomLayout, FrameLayout frameLayout,
      ConstraintLayout footerLayout) {
    // The bookkeeping arguments go to ViewDataBinding first, as Java requires, and the view
    // arguments are stored without any null check.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.headerLayout = headerLayout;
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tabLayout = tabLayout;
    this.tabText = tabText;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.countText = countText;
    this.bottomLayout = bottomLayout;
    this.frameLayout = frameLayout;
    this.footerLayout = footerLayout;
  }
}
