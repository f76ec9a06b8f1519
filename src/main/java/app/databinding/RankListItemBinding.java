/*
 * Abstract base for the holder_rank_list_item layout, holding eleven final view references: six
 * TextViews for title, artist, genre, count, date and description, four ImageViews for thumbnail,
 * rank badge, icon and arrow, and a rating TextView. A subclass maps the views and passes them to
 * the constructor. Callers create instances through inflate, which passes the default component to
 * inflateWithComponent, and that calls inflateInternal with the layout id and casts the result.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public abstract class RankListItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Public final fields let a list holder set text and images directly on the views after
     * inflation.
     */
    public final android.widget.TextView titleText;
    public final android.widget.ImageView thumbnailImage;
    public final android.widget.ImageView rankBadgeImage;
    public final android.widget.TextView artistText;
    public final android.widget.TextView genreText;
    public final android.widget.TextView countText;
    public final android.widget.TextView dateText;
    public final android.widget.TextView descriptionText;
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView ratingText;
    public final android.widget.ImageView arrowImage;

    /**
     * Many parameters share a type, such as titleText, artistText and genreText, so a subclass
     * that passes them out of order compiles but wires the wrong views.
     */
    protected RankListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.ImageView thumbnailImage
        , android.widget.ImageView rankBadgeImage
        , android.widget.TextView artistText
        , android.widget.TextView genreText
        , android.widget.TextView countText
        , android.widget.TextView dateText
        , android.widget.TextView descriptionText
        , android.widget.ImageView iconImage
        , android.widget.TextView ratingText
        , android.widget.ImageView arrowImage
        ) {
        // _localFieldCount is the number of observable fields the subclass tracks; it is forwarded
        // unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.thumbnailImage = thumbnailImage;
        this.rankBadgeImage = rankBadgeImage;
        this.artistText = artistText;
        this.genreText = genreText;
        this.countText = countText;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.ratingText = ratingText;
        this.arrowImage = arrowImage;
    }

    /**
     * Inflates holder_rank_list_item, passing DataBindingUtil.getDefaultComponent() as the component.
     * inflateWithComponent is deprecated, so new callers use this method.
     */
    public static RankListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RankListItemBinding inflateWithComponent(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding created for holder_rank_list_item is
        // not a subclass of this type.
        return (RankListItemBinding)inflateInternal(inflater, R.layout.holder_rank_list_item, root, attachToRoot, component);
    }

}
