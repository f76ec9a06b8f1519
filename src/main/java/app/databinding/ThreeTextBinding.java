/*
 * Base data binding for three TextViews, first, second and third, which subclasses pass to the
 * protected constructor in that order and which stay fixed afterward.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeTextBinding extends ViewDataBinding {
  public final TextView first;

  public final TextView second;

  public final TextView third;

  protected ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView first, TextView second, TextView third) {
    super(_bindingComponent, _root, _localFieldCount);
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
