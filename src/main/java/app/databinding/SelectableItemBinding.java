/*
 * Holds a selectable row's CheckBox, content layout, icon, title, and left and right containers. A
 * concrete subclass supplies each view to the constructor, which passes the component, root and
 * observed-field count to ViewDataBinding. The views are stored in public final fields for callers
 * to read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SelectableItemBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final LinearLayout contentLayout;

  public final ImageView iconImage;

  public final TextView titleText;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  protected SelectableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout contentLayout, ImageView iconImage, TextView titleText,
      LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }
}
