/*
 * Declares the views shared by bindings of a list screen with a loading state: a container
 * LinearLayout, an image, a SafeRecyclerView list and a progress bar. The abstract class only
 * stores the references that a subclass maps and passes to the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ListLoadingBinding extends ViewDataBinding {
    public final LinearLayout container;

    public final ImageView imageView;

    public final SafeRecyclerView listView;

    public final ProgressBar progressBar;

    /**
     * Parameter order differs from field order, so subclasses must pass views in this signature's
     * order.
     */
    protected ListLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView imageView, SafeRecyclerView listView,
                                 LinearLayout container, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.listView = listView;
        this.container = container;
        this.progressBar = progressBar;
    }

}
