/*
 * Holds the views of the main screen. These are a root ConstraintLayout, a ViewPager2, a
 * BottomCustomNavigation and several FrameLayouts used as frames for ads, dimming, search, toasts,
 * content, overlays, popups, fragments and a banner. The constructor forwards the component, root
 * and local field count to ViewDataBinding and keeps every view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quavalio.podbbang.BottomCustomNavigation;

public abstract class MainActivityBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final FrameLayout adFrame;

  public final FrameLayout dimFrame;

  public final FrameLayout searchFrame;

  public final ViewPager2 viewPager;

  public final FrameLayout toastFrame;

  public final BottomCustomNavigation bottomNavigation;

  public final FrameLayout contentFrame;

  public final FrameLayout containerFrame;

  public final FrameLayout overlayFrame;

  public final FrameLayout popupFrame;

  public final FrameLayout fragmentFrame;

  public final FrameLayout bannerFrame;

  /**
   * Parameters arrive in the same order as the fields are declared. Eleven of the thirteen are
   * FrameLayouts, so a subclass that passes them out of order compiles but swaps frames silently.
   */
  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FrameLayout adFrame, FrameLayout dimFrame,
      FrameLayout searchFrame, ViewPager2 viewPager, FrameLayout toastFrame,
      BottomCustomNavigation bottomNavigation, FrameLayout contentFrame,
      FrameLayout containerFrame, FrameLayout overlayFrame, FrameLayout popupFrame,
      FrameLayout fragmentFrame, FrameLayout bannerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.adFrame = adFrame;
    this.dimFrame = dimFrame;
    this.searchFrame = searchFrame;
    this.viewPager = viewPager;
    this.toastFrame = toastFrame;
    this.bottomNavigation = bottomNavigation;
    this.contentFrame = contentFrame;
    this.containerFrame = containerFrame;
    this.overlayFrame = overlayFrame;
    this.popupFrame = popupFrame;
    this.fragmentFrame = fragmentFrame;
    this.bannerFrame = bannerFrame;
  }
}
