/*
 * Holds typed, final references to nine views of a curation layout: title, subtitle, count, rating
 * and label texts, an image, a container, a list and a footer. Subclasses locate the views and
 * pass them to the protected constructor, which stores them after ViewDataBinding is set up.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CurationBinding2 extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView ratingText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView listView;
    @NonNull
    public final android.widget.LinearLayout footerLayout;

    /**
     * Parameter order is the contract with subclasses. Four TextView parameters sit among the
     * others, so passing two of them in swapped order compiles but binds the wrong view.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected CurationBinding2(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.TextView titleText
            , android.widget.ImageView imageView
            , android.widget.TextView subtitleText
            , android.widget.FrameLayout container
            , android.widget.TextView countText
            , android.widget.TextView ratingText
            , android.widget.TextView labelText
            , com.quavalio.podbbang.module.ui.SafeRecyclerView listView
            , android.widget.LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.container = container;
        this.countText = countText;
        this.ratingText = ratingText;
        this.labelText = labelText;
        this.listView = listView;
        this.footerLayout = footerLayout;
    }
}
