/*
 * Data-binding base for the magazine main screen. It holds twenty views: an app bar with a
 * collapsing toolbar, a profile and coupon area, banner arrow and count texts, a swipe-to-refresh
 * content frame, and a tab header with a TabLayout and a ViewPager2, plus a background image.
 * Subclasses hand every view to the protected constructor. With no inflate helpers, instances come
 * only from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class MagazineMainBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final TextView titleText;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextView nickname;

  public final TextView date;

  public final ConstraintLayout coupon;

  public final CircleImageProfileView profileImage;

  public final ImageView bannerLeftArrow;

  public final TextView bannerLengthCheck;

  public final TextView viewpagerTabMagazineMainAd;

  public final ConstraintLayout detail;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final FrameLayout contentFrame;

  public final TabLayout tabLayout;

  public final TextView tabTitleText;

  public final ConstraintLayout tabHeaderLayout;

  public final TextView summaryText;

  public final TextView statusText;

  /**
   * This is a ViewPager2, not the older ViewPager held by the coach mark binding, so the adapter
   * and callback types differ.
   */
  public final ViewPager2 viewPager;

  public final ImageView backgroundImage;

  /**
   * The twenty parameters match the field declarations one for one in the same order, so adding a
   * view means changing this list and every subclass call that feeds it.
   */
  protected MagazineMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TextView titleText, CollapsingToolbarLayout collapsingToolbar,
      TextView nickname, TextView date, ConstraintLayout coupon,
      CircleImageProfileView profileImage, ImageView bannerLeftArrow, TextView bannerLengthCheck,
      TextView viewpagerTabMagazineMainAd, ConstraintLayout detail,
      SwipeRefreshLayout swipeRefreshLayout, FrameLayout contentFrame, TabLayout tabLayout,
      TextView tabTitleText, ConstraintLayout tabHeaderLayout, TextView summaryText,
      TextView statusText, ViewPager2 viewPager, ImageView backgroundImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.titleText = titleText;
    this.collapsingToolbar = collapsingToolbar;
    this.nickname = nickname;
    this.date = date;
    this.coupon = coupon;
    this.profileImage = profileImage;
    this.bannerLeftArrow = bannerLeftArrow;
    this.bannerLengthCheck = bannerLengthCheck;
    this.viewpagerTabMagazineMainAd = viewpagerTabMagazineMainAd;
    this.detail = detail;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.contentFrame = contentFrame;
    this.tabLayout = tabLayout;
    this.tabTitleText = tabTitleText;
    this.tabHeaderLayout = tabHeaderLayout;
    this.summaryText = summaryText;
    this.statusText = statusText;
    this.viewPager = viewPager;
    this.backgroundImage = backgroundImage;
  }
}
