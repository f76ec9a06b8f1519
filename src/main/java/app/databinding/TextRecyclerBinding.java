package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

/**
 * Holds the two views of a text-plus-list layout; subclasses pass them already looked up, in
 * constructor parameter order.
 */
public abstract class TextRecyclerBinding extends ViewDataBinding {
  // views
  @NonNull
  public final TextView textView;
  @NonNull
  public final SafeRecyclerView recyclerView;

  protected TextRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, SafeRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.recyclerView = recyclerView;
  }
}
