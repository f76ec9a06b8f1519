/*
 * Holds typed references to the views of one curation episode row: title, subtitle, duration, date
 * and count texts, a thumbnail and the row layout. The three-argument inflate supplies the default
 * binding component and delegates to the four-argument form. That form inflates one fixed layout
 * and returns the binding the runtime creates for it, and that binding fills the fields through
 * the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CurationEpisodeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.ImageView thumbnailView;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.LinearLayout itemLayout;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView countText;

    /**
     * Stores views found by a subclass. Five TextView parameters are interleaved with other types,
     * so their order must match exactly what the subclass passes.
     */
    protected CurationEpisodeBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.ImageView thumbnailView
            , android.widget.TextView durationText
            , android.widget.LinearLayout itemLayout
            , android.widget.TextView dateText
            , android.widget.TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbnailView = thumbnailView;
        this.durationText = durationText;
        this.itemLayout = itemLayout;
        this.dateText = dateText;
        this.countText = countText;
    }

    @NonNull
    public static CurationEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is the one set with DataBindingUtil.setDefaultComponent, or null
        // if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CurationEpisodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout resource is fixed here. inflateInternal returns the binding for it, typed as
        // this class.
        return ViewDataBinding.<CurationEpisodeBinding>inflateInternal(inflater, com.quavalio.podbbang.R.layout.holder_magazine_curation_episode, root, attachToRoot, bindingComponent);
    }
}
