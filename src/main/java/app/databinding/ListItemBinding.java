/*
 * Holds a list row's label TextView, icon ImageView and value TextView, which a concrete subclass
 * hands in and which are kept in final fields for direct access.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
  public final TextView labelText;

  public final ImageView iconImage;

  public final TextView valueText;

  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText, ImageView iconImage, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }
}
