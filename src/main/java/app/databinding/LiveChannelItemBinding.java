/*
 * Holds the six views of a live channel row and provides the static entry points that create it.
 * Both inflate methods end in ViewDataBinding.inflateInternal with layout
 * holder_channel_live_item, which inflates that layout and returns its binding. The three-argument
 * form supplies the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class LiveChannelItemBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;

  public final TextView channelTitle;

  public final ImageView liveImage;

  public final LinearLayout playPauseLayout;

  public final LinearLayout replyLayout;

  public final TextView liveTime;

  /**
   * The parameter order matches the field order, so a subclass passes the root first and the time
   * text last.
   */
  protected LiveChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView channelTitle, ImageView liveImage,
      LinearLayout playPauseLayout, LinearLayout replyLayout, TextView liveTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.channelTitle = channelTitle;
    this.liveImage = liveImage;
    this.playPauseLayout = playPauseLayout;
    this.replyLayout = replyLayout;
    this.liveTime = liveTime;
  }

  /**
   * Uses the component from androidx.databinding.DataBindingUtil.getDefaultComponent(). As with LayoutInflater, the new row is
   * added to root only when attachToRoot is true.
   */
  public static LiveChannelItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id, the parent and attachToRoot straight to inflateInternal. A null
   * component makes no change to the layout chosen, only to the component the binding receives.
   */
  @Deprecated
  public static LiveChannelItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LiveChannelItemBinding>inflateInternal(inflater, R.layout.holder_channel_live_item, root, attachToRoot, component);
  }
}
