/*
 * Holds the views of a ranked ad row: a title, description, price and rank text, plus a nested
 * NativeAdBinding for the ad banner. The static inflate methods build it from layout
 * holder_rank_ad_item2 through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class RankAdItemBinding extends ViewDataBinding {

  public final TextView text;

  public final TextView descriptionText;

  /**
   * A nested binding rather than a view, so its own root and fields are reached through it.
   */
  public final NativeAdBinding adBanner;

  public final TextView priceText;

  public final TextView rankspan;

  /**
   * The parameter order matches the field declaration order, with the nested ad binding third.
   */
  protected RankAdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text, TextView descriptionText, NativeAdBinding adBanner,
      TextView priceText, TextView rankspan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
    this.descriptionText = descriptionText;
    this.adBanner = adBanner;
    this.priceText = priceText;
    this.rankspan = rankspan;
  }

  public static RankAdItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The three-argument form passes the component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the given component as is; the layout id and attachToRoot go straight to inflateInternal,
   * which adds the row to root only when attachToRoot is true.
   */
  @Deprecated
  public static RankAdItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<RankAdItemBinding>inflateInternal(inflater, R.layout.holder_rank_ad_item2, root, attachToRoot, component);
  }
}
