/*
 * Holds the title, subtitle, cover image, date, price and count views of a magazine issue episode
 * item, and offers static inflate helpers. Both inflate methods end in
 * ViewDataBinding.inflateInternal with the holder_magazine_issue_episode layout, which inflates
 * the view and returns the concrete binding created for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MagazineIssueEpisodeBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView coverImage;

  public final TextView dateText;

  public final TextView priceText;

  public final TextView countText;

  protected MagazineIssueEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, ImageView coverImage, TextView dateText,
      TextView priceText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.priceText = priceText;
    this.countText = countText;
  }

  public static MagazineIssueEpisodeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the app-wide default DataBindingComponent, which is null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MagazineIssueEpisodeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MagazineIssueEpisodeBinding>inflateInternal(inflater, R.layout.holder_magazine_issue_episode, root, attachToRoot, component);
  }
}
