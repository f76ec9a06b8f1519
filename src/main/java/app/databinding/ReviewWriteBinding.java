/*
 * Holds the views of a review-writing form: a title, a comment EditText with submit and cancel
 * texts, an option row, a rating row with a RatingBar and its value text, and a footer layout. A
 * concrete subclass maps the layout and hands each view to the protected constructor. The
 * constructor forwards the bookkeeping arguments to ViewDataBinding and keeps the views in public
 * final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReviewWriteBinding extends ViewDataBinding {
  public final TextView titleText;

  public final LinearLayout containerLayout;

  public final EditText commentInput;

  public final TextView submitText;

  public final TextView cancelText;

  public final LinearLayout optionLayout;

  public final TextView ratingLabel;

  public final LinearLayout ratingLayout;

  public final RatingBar ratingBar;

  public final TextView ratingValue;

  public final LinearLayout footerLayout;

  protected ReviewWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout containerLayout, EditText commentInput,
      TextView submitText, TextView cancelText, LinearLayout optionLayout, TextView ratingLabel,
      LinearLayout ratingLayout, RatingBar ratingBar, TextView ratingValue,
      LinearLayout footerLayout) {
    // Runs before any field is set, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.containerLayout = containerLayout;
    this.commentInput = commentInput;
    this.submitText = submitText;
    this.cancelText = cancelText;
    this.optionLayout = optionLayout;
    this.ratingLabel = ratingLabel;
    this.ratingLayout = ratingLayout;
    this.ratingBar = ratingBar;
    this.ratingValue = ratingValue;
    this.footerLayout = footerLayout;
  }
}
