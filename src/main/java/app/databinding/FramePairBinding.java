/*
 * Holds two FrameLayout references, first and second, which a subclass supplies once through the
 * protected constructor; the class has no inflate method or binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FramePairBinding extends ViewDataBinding {

  public final android.widget.FrameLayout first;
  public final android.widget.FrameLayout second;

  protected FramePairBinding(Object _bindingComponent, View _root,
                             int _localFieldCount, android.widget.FrameLayout first, android.widget.FrameLayout second) {
    super(_bindingComponent, _root, _localFieldCount);
    this.first = first;
    this.second = second;
  }

}
