/*
 * Data-binding base for an episode list row with count, date, title, label and play time texts, an
 * episode image and a plain View field named deliveryProgressBar. Static inflate helpers create
 * the concrete binding from fragment_magazine_bottom_tab_episode_list_item.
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

public abstract class MagazineEpisodeListItemBinding extends ViewDataBinding {
  public final TextView count;

  /**
   * Typed as View, so callers can rely only on View methods for it.
   */
  public final View deliveryProgressBar;

  public final TextView episodeDate;

  public final ImageView imageEpisode;

  public final TextView label;

  public final TextView playTime;

  public final TextView titleEpisodeMagazine;

  /**
   * The parameter order differs from the field order, since title comes before label, so
   * subclasses must follow this list.
   */
  protected MagazineEpisodeListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView count, TextView episodeDate,
      TextView titleEpisodeMagazine, TextView label, TextView playTime, ImageView imageEpisode,
      View deliveryProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.count = count;
    this.episodeDate = episodeDate;
    this.titleEpisodeMagazine = titleEpisodeMagazine;
    this.label = label;
    this.playTime = playTime;
    this.imageEpisode = imageEpisode;
    this.deliveryProgressBar = deliveryProgressBar;
  }

  public static MagazineEpisodeListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MagazineEpisodeListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal returns the binding registered for this layout id, typed to the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_magazine_bottom_tab_episode_list_item, root, attachToRoot, component);
  }
}
