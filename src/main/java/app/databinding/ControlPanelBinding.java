/*
 * Base data binding for a panel layout with a header held as a PlayerOverlayBinding, a list title
 * held as a PlayerBaseBinding, a content frame, a footer row and a time label; subclasses pass all
 * of them once through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ControlPanelBinding extends ViewDataBinding {
  public final FrameLayout contentView;

  public final LinearLayout footerLayout;

  public final PlayerOverlayBinding headerLayout;

  public final PlayerBaseBinding listTitle;

  public final TextView tvTime;

  /**
   * The two nested bindings come first in the parameter list, ahead of the plain views.
   */
  protected ControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerOverlayBinding headerLayout, PlayerBaseBinding listTitle, FrameLayout contentView,
      LinearLayout footerLayout, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.listTitle = listTitle;
    this.contentView = contentView;
    this.footerLayout = footerLayout;
    this.tvTime = tvTime;
  }
}
