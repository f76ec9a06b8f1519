/*
 * Abstract base that keeps a row layout, its check box and the row's label text view. A subclass
 * locates the views and passes them to the constructor. This class only stores them and adds no
 * binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding {
  // views
  @NonNull
  public final LinearLayout row;
  @NonNull
  public final AppCompatCheckBox checkBox;
  @NonNull
  public final TextView labelText;

  protected CheckBoxRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout row, AppCompatCheckBox checkBox, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.row = row;
    this.checkBox = checkBox;
    this.labelText = labelText;
  }
}
