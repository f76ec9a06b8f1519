/*
 * Binds the latest-item list row, exposing its thumbnail, title and metadata texts, play and more
 * icons, download controls, status and size texts, badge and price views. The static inflate
 * methods build a fresh view tree from holder_latest_item and return the binding attached to it,
 * whereas the protected constructor is where a subclass stores the views after ViewDataBinding
 * receives the root and local field count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.quavalio.podbbang.R;

public abstract class LatestItemBinding extends ViewDataBinding {

    // views

    @NonNull
    public final FrameLayout thumbnailLayout;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView moreButtonImage;
    @NonNull
    public final LinearLayout downloadLayout;
    /**
     * Typed as the library's DownloadButtonProgress class, so callers use that widget's own
     * methods without a cast.
     */
    @NonNull
    public final DownloadButtonProgress downloadProgress;
    @NonNull
    public final TextView downloadText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final ImageView priceIcon;

    /**
     * Parameters follow field order exactly; several neighbours share a type, such as the four
     * TextViews from titleText to countText, so a subclass that swaps two of them still compiles
     * but binds the wrong view.
     */
    protected LatestItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout thumbnailLayout
        , ImageView thumbnailImage
        , LinearLayout infoLayout
        , ImageView playIcon
        , LinearLayout progressLayout
        , TextView titleText
        , TextView durationText
        , TextView dateText
        , TextView countText
        , ImageView moreButtonImage
        , LinearLayout downloadLayout
        , DownloadButtonProgress downloadProgress
        , TextView downloadText
        , TextView statusText
        , TextView sizeText
        , ImageView badgeImage
        , LinearLayout priceLayout
        , ImageView priceIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailLayout = thumbnailLayout;
        this.thumbnailImage = thumbnailImage;
        this.infoLayout = infoLayout;
        this.playIcon = playIcon;
        this.progressLayout = progressLayout;
        this.titleText = titleText;
        this.durationText = durationText;
        this.dateText = dateText;
        this.countText = countText;
        this.moreButtonImage = moreButtonImage;
        this.downloadLayout = downloadLayout;
        this.downloadProgress = downloadProgress;
        this.downloadText = downloadText;
        this.statusText = statusText;
        this.sizeText = sizeText;
        this.badgeImage = badgeImage;
        this.priceLayout = priceLayout;
        this.priceIcon = priceIcon;
    }

    @NonNull
    public static LatestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LatestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LatestItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_latest_item, root, attachToRoot, component);
    }

}
