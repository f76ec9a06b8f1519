/*
 * Holds a root layout, an image view, a list typed as the app's SafeRecyclerView and a footer
 * layout; a subclass supplies them through the protected constructor, which passes root and field
 * count to ViewDataBinding before storing them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {

    // views

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final SafeRecyclerView recyclerView;
    @NonNull
    public final LinearLayout footerLayout;

    protected RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , ImageView imageView
        , SafeRecyclerView recyclerView
        , LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

}
