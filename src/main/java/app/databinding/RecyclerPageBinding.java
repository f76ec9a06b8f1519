/*
 * Keeps typed references to a page with an image, a title, a SafeRecyclerView, a ProgressBar,
 * empty-state and count texts, and a LinearLayout container. Each is set once by the protected
 * constructor from views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final SafeRecyclerView recyclerView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final LinearLayout container;

    /**
     * title, emptyText and countText are all TextViews, so their order in a subclass call is
     * checked only by position and never by the compiler.
     */
    protected RecyclerPageBinding(Object component, View root, int index
            , ImageView image
            , TextView title
            , SafeRecyclerView recyclerView
            , ProgressBar progress
            , TextView emptyText
            , TextView countText
            , LinearLayout container) {
        super(component, root, index);
        this.image = image;
        this.title = title;
        this.recyclerView = recyclerView;
        this.progress = progress;
        this.emptyText = emptyText;
        this.countText = countText;
        this.container = container;
    }
}
