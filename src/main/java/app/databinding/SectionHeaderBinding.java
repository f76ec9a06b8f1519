/*
 * Holds a section's title text and two LinearLayouts, one for the header and one for content. The
 * constructor forwards the component, root and field count to ViewDataBinding and stores the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {
  public final TextView title;

  public final LinearLayout headerLayout;

  public final LinearLayout contentLayout;

  /**
   * headerLayout and contentLayout share a type, so a subclass that swaps their order still
   * compiles.
   */
  protected SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, LinearLayout headerLayout, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
  }
}
