/*
 * Holds a title TextView, a SafeRecyclerView and a FrameLayout container. The constructor sets
 * them once, after ViewDataBinding receives the component, root and local field count. Subclasses
 * locate the three views and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerContainerBinding extends ViewDataBinding {
    public final TextView titleText;
    public final SafeRecyclerView recyclerView;
    public final FrameLayout containerLayout;

    protected RecyclerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, SafeRecyclerView recyclerView, FrameLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
    }
}
