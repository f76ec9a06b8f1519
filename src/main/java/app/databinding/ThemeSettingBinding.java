/*
 * Holds the views of a theme choice panel: a dark option and a light option, each a layout with an
 * image, plus a confirm text and the root layout. The constructor forwards the component, root and
 * field count to ViewDataBinding and keeps each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ThemeSettingBinding extends ViewDataBinding {
  public final TextView confirmButton;

  public final LinearLayout rootLayout;

  public final ImageView darkImage;

  public final LinearLayout darkLayout;

  public final ImageView lightImage;

  public final LinearLayout lightLayout;

  /**
   * The order is confirm button, root, then dark image and layout, then light image and layout.
   * Subclasses must pass views in exactly this order.
   */
  protected ThemeSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmButton, LinearLayout rootLayout, ImageView darkImage,
      LinearLayout darkLayout, ImageView lightImage, LinearLayout lightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.rootLayout = rootLayout;
    this.darkImage = darkImage;
    this.darkLayout = darkLayout;
    this.lightImage = lightImage;
    this.lightLayout = lightLayout;
  }
}
