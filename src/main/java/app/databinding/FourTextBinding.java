/*
 * Abstract base holding four text views. A subclass finds the views and hands them to the
 * constructor, and this class adds no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FourTextBinding extends ViewDataBinding {
  // views
  @NonNull
  public final TextView fourthText;
  @NonNull
  public final TextView firstText;
  @NonNull
  public final TextView secondText;
  @NonNull
  public final TextView thirdText;

  /**
   * Subclasses must pass views in this parameter order, which starts with fourthText. All four
   * share a type, so a swapped argument still compiles but wires the wrong view.
   */
  protected FourTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fourthText, TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fourthText = fourthText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
