/*
 * Holds direct references to the views of a six-row detail layout: five label-and-row pairs, a
 * sixth label and a footer text. The class is abstract, so a concrete subclass maps the layout and
 * passes each view into the constructor. The constructor forwards the bookkeeping arguments to
 * ViewDataBinding and stores the views in final fields that callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailInfoBinding extends ViewDataBinding {
  public final TextView firstLabel;

  public final LinearLayout firstLayout;

  public final TextView secondLabel;

  public final LinearLayout secondLayout;

  public final TextView thirdLabel;

  public final LinearLayout thirdLayout;

  public final TextView fourthLabel;

  public final LinearLayout fourthLayout;

  public final TextView fifthLabel;

  public final LinearLayout fifthLayout;

  public final TextView sixthLabel;

  public final TextView footerText;

  protected DetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstLabel, LinearLayout firstLayout, TextView secondLabel,
      LinearLayout secondLayout, TextView thirdLabel, LinearLayout thirdLayout,
      TextView fourthLabel, LinearLayout fourthLayout, TextView fifthLabel,
      LinearLayout fifthLayout, TextView sixthLabel, TextView footerText) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will track;
    // the super call must come before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLabel = firstLabel;
    this.firstLayout = firstLayout;
    this.secondLabel = secondLabel;
    this.secondLayout = secondLayout;
    this.thirdLabel = thirdLabel;
    this.thirdLayout = thirdLayout;
    this.fourthLabel = fourthLabel;
    this.fourthLayout = fourthLayout;
    this.fifthLabel = fifthLabel;
    this.fifthLayout = fifthLayout;
    this.sixthLabel = sixthLabel;
    this.footerText = footerText;
  }
}
