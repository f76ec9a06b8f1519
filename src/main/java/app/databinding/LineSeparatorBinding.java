/*
 * Wraps the holder_line_separator layout and exposes its single separator view. The static inflate
 * methods build the layout and return the binding, adding it to root only when attachToRoot is
 * true.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class LineSeparatorBinding extends ViewDataBinding {

  public static LineSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers do not need one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static LineSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (LineSeparatorBinding)inflateInternal(inflater, R.layout.holder_line_separator, root, attachToRoot, bindingComponent);
  }
  /**
   * Typed as a plain View rather than a specific widget, so only general View properties such as
   * visibility or background apply to it.
   */
  public final android.view.View separator;

  protected LineSeparatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 android.view.View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
  }

}
