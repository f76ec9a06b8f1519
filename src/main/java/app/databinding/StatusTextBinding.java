/*
 * Holds four text views for a status block: count, status, subtitle and title. The constructor
 * forwards the component, root and field count to ViewDataBinding and keeps each view in a final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatusTextBinding extends ViewDataBinding {
  public final TextView countText;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * All four parameters are TextViews, so only their position (count, status, subtitle, title)
   * decides which field each view lands in.
   */
  protected StatusTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText, TextView statusText, TextView subtitleText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
