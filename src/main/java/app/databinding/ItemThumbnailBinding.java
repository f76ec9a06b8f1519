/*
 * Base data binding for a thumbnail item with a title, a state icon, an arrow icon, a photo and a
 * row layout; subclasses pass each view once through the constructor, title first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemThumbnailBinding extends ViewDataBinding {
  public final ImageView arrow;

  public final LinearLayout layout;

  public final ImageView photo;

  public final ImageView state;

  public final TextView title;

  protected ItemThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView state, ImageView arrow, LinearLayout layout, ImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.state = state;
    this.arrow = arrow;
    this.layout = layout;
    this.photo = photo;
  }
}
