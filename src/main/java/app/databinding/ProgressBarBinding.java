/*
 * Holds one ProgressBar reference, passed once to the protected constructor by a subclass; the
 * class has no inflate method or binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBarBinding extends ViewDataBinding {

  public final android.widget.ProgressBar progressBar;

  protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               android.widget.ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

}
