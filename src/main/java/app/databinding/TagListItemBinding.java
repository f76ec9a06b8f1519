/*
 * Holds the fifteen views of a list row with tags: texts for title, name, date, info, count and
 * type, and images for thumbnails, badges and actions, plus a FlexboxLayout for tags. The
 * constructor forwards the component, root and field count to ViewDataBinding and stores each view
 * as given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

public abstract class TagListItemBinding extends ViewDataBinding {
  public final ImageView badge;

  public final ImageView hate;

  public final TextView count;

  public final FlexboxLayout tagLayout;

  public final TextView date;

  public final TextView info;

  public final ImageView image;

  public final ImageView imagePlay;

  public final ImageView iv;

  public final ImageView thumbnail;

  public final TextView mime;

  public final TextView name;

  public final ImageView reply;

  public final TextView title;

  public final ImageView iconImage;

  /**
   * Parameters come in the same order as the field declarations. Eight are ImageViews and five are
   * TextViews, so a subclass that misorders arguments of the same type still compiles but fills
   * the wrong fields.
   */
  protected TagListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badge, ImageView hate, TextView count, FlexboxLayout tagLayout, TextView date,
      TextView info, ImageView image, ImageView imagePlay, ImageView iv, ImageView thumbnail,
      TextView mime, TextView name, ImageView reply, TextView title, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.hate = hate;
    this.count = count;
    this.tagLayout = tagLayout;
    this.date = date;
    this.info = info;
    this.image = image;
    this.imagePlay = imagePlay;
    this.iv = iv;
    this.thumbnail = thumbnail;
    this.mime = mime;
    this.name = name;
    this.reply = reply;
    this.title = title;
    this.iconImage = iconImage;
  }
}
