/*
 * Exposes the views of the holder_notification layout, namely title, icon, a content container,
 * time and message, through final fields that a subclass sets once. The two static inflate methods
 * create the layout and return its binding; the three-argument one supplies DataBindingUtil's
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class NotificationItemBinding extends ViewDataBinding {

  public static NotificationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static NotificationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view is
    // not added to it.
    return (NotificationItemBinding)inflateInternal(inflater, R.layout.holder_notification, root, attachToRoot, bindingComponent);
  }
  public final android.widget.TextView titleText;
  public final android.widget.ImageView iconImage;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.TextView timeText;
  public final android.widget.TextView messageText;

  /**
   * The three TextView parameters are split around the image and container arguments, so their
   * order must be kept exactly.
   */
  protected NotificationItemBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount, android.widget.TextView titleText,
                                    android.widget.ImageView iconImage, android.widget.LinearLayout contentLayout,
                                    android.widget.TextView timeText,
                                    android.widget.TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.timeText = timeText;
    this.messageText = messageText;
  }

}
