/*
 * Abstract base binding exposing a LinearLayout container, an ImageView, a ProgressBar and a
 * SafeRecyclerView as final public fields. Each is stored once by the constructor from the views a
 * subclass has mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final SafeRecyclerView recyclerView;

    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, ImageView imageView, ProgressBar progressBar,
            SafeRecyclerView recyclerView) {
        // _localFieldCount is forwarded to ViewDataBinding, which uses it to size its tracking of
        // observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
