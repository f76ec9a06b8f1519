/*
 * Abstract base for a detail screen binding that keeps references to an app bar header, a cover
 * image, info and bottom sections, and a scroll view containing a CustomExpandableListView. A
 * concrete subclass locates all seventeen views and passes them in. The constructor only stores
 * them. There is no inflate or bind method here, so instances come only from a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.screen.magazine.CustomExpandableListView;

public abstract class MagazineDetailBinding2 extends ViewDataBinding {
  // views
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final LinearLayout header;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout collapsingContent;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final FrameLayout headerFrame;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;
  @NonNull
  public final TextView infoText;
  @NonNull
  public final ImageView arrowImage;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
  @NonNull
  public final LinearLayout listContainer;
  @NonNull
  public final TextView moreText;
  @NonNull
  public final CustomExpandableListView expandableList;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView dateText;

  /**
   * Parameter order differs from field order: titleText is first and appBar fourth. Several
   * parameters share a type, so a misordered call from a subclass still compiles.
   */
  protected MagazineDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, LinearLayout header, AppBarLayout appBar,
      androidx.constraintlayout.widget.ConstraintLayout collapsingContent, FrameLayout headerFrame,
      ImageView coverImage, androidx.constraintlayout.widget.ConstraintLayout infoLayout,
      TextView infoText,
      androidx.constraintlayout.widget.ConstraintLayout bottomLayout, ImageView arrowImage,
      TextView moreText, NestedScrollView scrollView, LinearLayout listContainer,
      CustomExpandableListView expandableList, TextView countText, TextView dateText) {
    // The superclass receives the component, the root view and the count of observed local fields
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.header = header;
    this.appBar = appBar;
    this.collapsingContent = collapsingContent;
    this.headerFrame = headerFrame;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.bottomLayout = bottomLayout;
    this.arrowImage = arrowImage;
    this.moreText = moreText;
    this.scrollView = scrollView;
    this.listContainer = listContainer;
    this.expandableList = expandableList;
    this.countText = countText;
    this.dateText = dateText;
  }
}
