/*
 * Data-binding base for a library holder row: count, name and subtitle texts, a thumbnail image
 * and the ConstraintLayout holder, with static inflate helpers over holder_magazine_library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MagazineLibraryHolderBinding extends ViewDataBinding {
  public final TextView count;

  public final ConstraintLayout holder;

  public final TextView name;

  public final TextView subtitle;

  public final ImageView thumbnail;

  /**
   * The parameter order is count, name, thumbnail, subtitle, holder, which differs from the field
   * order; subclasses must follow this one.
   */
  protected MagazineLibraryHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView count, TextView name, ImageView thumbnail, TextView subtitle,
      ConstraintLayout holder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.count = count;
    this.name = name;
    this.thumbnail = thumbnail;
    this.subtitle = subtitle;
    this.holder = holder;
  }

  public static MagazineLibraryHolderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, null unless configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MagazineLibraryHolderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates holder_magazine_library and returns the concrete binding for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.holder_magazine_library, root, attachToRoot, component);
  }
}
