/*
 * Holds the views of a text input area: an EditText with a counter, a label and two further texts.
 * The constructor forwards the component, root and field count to ViewDataBinding and keeps each
 * view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SearchInputBinding extends ViewDataBinding {
  public final TextView counterText;

  public final EditText inputField;

  public final TextView label;

  public final TextView sourceText;

  public final TextView targetText;

  /**
   * The four TextViews are passed by position (counterText, then label, sourceText, targetText),
   * with the EditText second, so the order must match.
   */
  protected SearchInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView counterText, EditText inputField, TextView label,
      TextView sourceText, TextView targetText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.counterText = counterText;
    this.inputField = inputField;
    this.label = label;
    this.sourceText = sourceText;
    this.targetText = targetText;
  }
}
