/*
 * Groups the views of a list screen so callers can reach each one directly: a SafeRecyclerView, an
 * empty-state container with its image and texts, a loading container, a title and the root
 * layout. A subclass passes all eight views to the protected constructor, which stores each in a
 * final field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerListBinding3 extends ViewDataBinding {

  public final android.widget.LinearLayout rootLayout;
  public final android.widget.ImageView emptyImage;
  /**
   * Typed as SafeRecyclerView, a custom class, rather than the library RecyclerView type.
   */
  public final SafeRecyclerView recyclerView;
  public final android.widget.LinearLayout emptyLayout;
  public final android.widget.LinearLayout loadingLayout;
  public final android.widget.TextView emptyText;
  public final android.widget.TextView retryText;
  public final android.widget.TextView titleText;

  /**
   * emptyText, retryText and titleText are passed in a row with the same type, so swapping any two
   * compiles but labels the wrong views.
   */
  protected RecyclerListBinding3(Object _bindingComponent, View _root,
                                 int _localFieldCount, android.widget.LinearLayout rootLayout,
                                 android.widget.ImageView emptyImage,
                                 SafeRecyclerView recyclerView, android.widget.LinearLayout emptyLayout,
                                 android.widget.LinearLayout loadingLayout,
                                 android.widget.TextView emptyText,
                                 android.widget.TextView retryText, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.emptyImage = emptyImage;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.emptyText = emptyText;
    this.retryText = retryText;
    this.titleText = titleText;
  }

}
