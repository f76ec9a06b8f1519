/*
 * Holds direct references to the title text, icon image and description text of the
 * holder_category_ad_item layout, so callers reach these views without repeated lookups. The
 * static inflate methods create the layout and return its binding, and a subclass supplies the
 * views through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class CategoryAdItemBinding extends ViewDataBinding {

  /**
   * Fetches DataBindingUtil's default binding component and forwards to the four-argument
   * overload, which does the inflating.
   */
  public static CategoryAdItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static CategoryAdItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the layout, adding it to root only when attachToRoot is true, and
    // the result is cast to this binding type.
    return (CategoryAdItemBinding)inflateInternal(inflater, R.layout.holder_category_ad_item, root, attachToRoot, bindingComponent);
  }
  public final android.widget.TextView titleText;
  public final android.widget.ImageView iconImage;
  public final android.widget.TextView descriptionText;

  protected CategoryAdItemBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, android.widget.TextView titleText,
                                  android.widget.ImageView iconImage, android.widget.TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
  }

}
