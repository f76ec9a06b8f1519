/*
 * Holds the views of a web page screen: a WebView with a ProgressBar, an ImageView, two animated
 * counters and the surrounding layouts. The constructor forwards the component, root and
 * observed-field count to ViewDataBinding and stores each view in a public final field, while a
 * concrete subclass does the mapping.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daasuu.cat.CountAnimationTextView;

public abstract class WebPageBinding extends ViewDataBinding {
  public final LinearLayout contentLayout;

  /**
   * Typed as CountAnimationTextView, so the subclass must supply that widget here and for
   * countValue, not a plain TextView.
   */
  public final CountAnimationTextView countLabel;

  public final WebView webView;

  public final ConstraintLayout rootLayout;

  public final CountAnimationTextView countValue;

  public final ImageView imageView;

  public final ProgressBar progressBar;

  public final FrameLayout frameLayout;

  protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, CountAnimationTextView countLabel, WebView webView,
      ConstraintLayout rootLayout, CountAnimationTextView countValue, ImageView imageView,
      ProgressBar progressBar, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.countLabel = countLabel;
    this.webView = webView;
    this.rootLayout = rootLayout;
    this.countValue = countValue;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.frameLayout = frameLayout;
  }
}
