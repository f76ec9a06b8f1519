/*
 * Data-binding base for the coach mark fragment layout: it holds the layout's frame, back image,
 * indicator row and pager as final fields. Its static inflate methods create the concrete binding
 * through ViewDataBinding. Subclasses supply the views through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavalio.podbbang.R;

public abstract class CoachMarkBinding extends ViewDataBinding {
  public final FrameLayout coachMark;

  public final ImageView imageViewBack;

  public final LinearLayout indicatorLayout;

  public final ViewPager viewPager;

  /**
   * Parameters come in a different order from the field declarations: viewPager comes before
   * indicatorLayout, so subclasses must pass views in this constructor order.
   */
  protected CoachMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout coachMark, ImageView imageViewBack, ViewPager viewPager,
      LinearLayout indicatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coachMark = coachMark;
    this.imageViewBack = imageViewBack;
    this.viewPager = viewPager;
    this.indicatorLayout = indicatorLayout;
  }

  public static CoachMarkBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachMarkBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates fragment_coach_mark and returns the binding registered for that
    // layout, typed to this class by the generic call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coach_mark, root, attachToRoot, component);
  }
}
