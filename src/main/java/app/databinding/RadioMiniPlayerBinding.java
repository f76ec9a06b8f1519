/*
 * Abstract data binding for a mini player bar. It holds a container, two nested bindings for
 * included layouts and several text, image and layout views. The constructor only stores what a
 * subclass passes in. Callers get an instance from inflate, which inflates the
 * fragment_bottomtoolbar_radio_mini_player layout through inflateInternal and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class RadioMiniPlayerBinding extends ViewDataBinding {
  // views
  @NonNull
  public final LinearLayout container;
  /**
   * playerInfo and playerControl are bindings of included layouts, not views, so their inner views
   * are reached through them.
   */
  @NonNull
  public final PlayerOverlayBinding playerInfo;
  @NonNull
  public final ItemCardBaseBinding playerControl;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final FrameLayout frame;
  @NonNull
  public final LinearLayout controlsLayout;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final TextView playerTooltip;

  /**
   * The included bindings come first in the parameter list, ahead of container, even though
   * container is the first field.
   */
  protected RadioMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerOverlayBinding playerInfo, ItemCardBaseBinding playerControl,
      LinearLayout container, TextView titleText, ImageView iconImage, FrameLayout frame,
      LinearLayout controlsLayout, TextView timeText, TextView durationText,
      LinearLayout bottomLayout, TextView playerTooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.playerInfo = playerInfo;
    this.playerControl = playerControl;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.frame = frame;
    this.controlsLayout = controlsLayout;
    this.timeText = timeText;
    this.durationText = durationText;
    this.bottomLayout = bottomLayout;
    this.playerTooltip = playerTooltip;
  }

  @NonNull
  public static RadioMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static RadioMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. The cast fails if that layout
    // maps to a different binding class.
    return ((RadioMiniPlayerBinding)inflateInternal(inflater, R.layout.fragment_bottomtoolbar_radio_mini_player, root, attachToRoot, component));
  }
}
