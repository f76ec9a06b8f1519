/*
 * Gives a dialog direct access to the views of the dialog_certify layout: its root
 * ConstraintLayout, title and message texts, confirm and cancel texts, and a close image. inflate
 * builds the hierarchy with no parent, so the caller decides where the view goes. The fields are
 * set once in the protected constructor and never change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class CertifyDialogBinding extends ViewDataBinding {

  /**
   * No parent ViewGroup is taken here; DataBindingUtil's default component is passed to the
   * overload below.
   */
  public static CertifyDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static CertifyDialogBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // A null root with attachToRoot false returns an unattached hierarchy, so no parent layout
    // parameters are applied to the root view.
    return (CertifyDialogBinding)inflateInternal(inflater, R.layout.dialog_certify, null, false, bindingComponent);
  }
  public final ConstraintLayout rootLayout;
  public final android.widget.TextView titleText;
  public final android.widget.TextView messageText;
  public final android.widget.TextView confirmText;
  public final android.widget.ImageView closeImage;
  public final android.widget.TextView cancelText;

  /**
   * Three TextView parameters precede the ImageView and one follows it, so a swapped text argument
   * compiles but wires the wrong view into a field.
   */
  protected CertifyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ConstraintLayout rootLayout,
                                 android.widget.TextView titleText, android.widget.TextView messageText,
                                 android.widget.TextView confirmText,
                                 android.widget.ImageView closeImage,
                                 android.widget.TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
    this.closeImage = closeImage;
    this.cancelText = cancelText;
  }

}
