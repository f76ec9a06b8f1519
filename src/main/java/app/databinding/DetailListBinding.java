/*
 * Holds references to twelve LinearLayouts and ten TextViews of a list-style layout, letting code
 * fill or toggle each entry through a named field. The class is abstract and has no inflate method
 * of its own. A subclass obtains the views and passes them to the protected constructor, which
 * stores each one in a final field exactly once.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DetailListBinding extends ViewDataBinding {

  /**
   * Layouts are numbered first through twelfth and labels first through tenth in two independent
   * sequences, so an equal number in two names does not by itself link a layout to a label.
   */
  public final android.widget.LinearLayout firstLayout;
  public final android.widget.LinearLayout secondLayout;
  public final android.widget.LinearLayout thirdLayout;
  /**
   * firstLabel is declared right after thirdLayout, so the field order interleaves the two
   * sequences rather than following either one.
   */
  public final android.widget.TextView firstLabel;
  public final android.widget.LinearLayout fourthLayout;
  public final android.widget.TextView secondLabel;
  public final android.widget.LinearLayout fifthLayout;
  public final android.widget.TextView thirdLabel;
  public final android.widget.LinearLayout sixthLayout;
  public final android.widget.TextView fourthLabel;
  public final android.widget.LinearLayout seventhLayout;
  public final android.widget.TextView fifthLabel;
  public final android.widget.LinearLayout eighthLayout;
  public final android.widget.TextView sixthLabel;
  public final android.widget.LinearLayout ninthLayout;
  public final android.widget.TextView seventhLabel;
  public final android.widget.LinearLayout tenthLayout;
  public final android.widget.TextView eighthLabel;
  public final android.widget.LinearLayout eleventhLayout;
  /**
   * eleventhLayout and twelfthLayout come back to back, and the last two labels follow them.
   */
  public final android.widget.LinearLayout twelfthLayout;
  public final android.widget.TextView ninthLabel;
  public final android.widget.TextView tenthLabel;

  /**
   * Arguments must arrive in exactly this order. Neighbouring parameters often share a type, so a
   * swapped pair still compiles but silently stores a view in the wrong field.
   */
  protected DetailListBinding(Object _bindingComponent, View _root,
                              int _localFieldCount, android.widget.LinearLayout firstLayout,
                              android.widget.LinearLayout secondLayout,
                              android.widget.LinearLayout thirdLayout,
                              android.widget.TextView firstLabel,
                              android.widget.LinearLayout fourthLayout,
                              android.widget.TextView secondLabel,
                              android.widget.LinearLayout fifthLayout,
                              android.widget.TextView thirdLabel,
                              android.widget.LinearLayout sixthLayout,
                              android.widget.TextView fourthLabel,
                              android.widget.LinearLayout seventhLayout,
                              android.widget.TextView fifthLabel,
                              android.widget.LinearLayout eighthLayout,
                              android.widget.TextView sixthLabel,
                              android.widget.LinearLayout ninthLayout,
                              android.widget.TextView seventhLabel,
                              android.widget.LinearLayout tenthLayout,
                              android.widget.TextView eighthLabel,
                              android.widget.LinearLayout eleventhLayout,
                              android.widget.LinearLayout twelfthLayout,
                              android.widget.TextView ninthLabel, android.widget.TextView tenthLabel) {
    // The base constructor records the binding component, the root view and the count of observed
    // local fields before any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstLabel = firstLabel;
    this.fourthLayout = fourthLayout;
    this.secondLabel = secondLabel;
    this.fifthLayout = fifthLayout;
    this.thirdLabel = thirdLabel;
    this.sixthLayout = sixthLayout;
    this.fourthLabel = fourthLabel;
    this.seventhLayout = seventhLayout;
    this.fifthLabel = fifthLabel;
    this.eighthLayout = eighthLayout;
    this.sixthLabel = sixthLabel;
    this.ninthLayout = ninthLayout;
    this.seventhLabel = seventhLabel;
    this.tenthLayout = tenthLayout;
    this.eighthLabel = eighthLabel;
    this.eleventhLayout = eleventhLayout;
    this.twelfthLayout = twelfthLayout;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
  }

}
