/*
 * Holds direct references to the 26 views of an episode list row and creates them from
 * R.layout.holder_episode_list_item. A concrete subclass supplies the views to the protected
 * constructor, which stores each in a public final field so callers reach them without view
 * lookups. The two static inflate overloads are the entry points. The three-argument one uses the
 * default binding component and delegates to the four-argument one, which hands the layout id to
 * inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.EqualizeAnimView;

public abstract class EpisodeListItemBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final TextView countText;
    /**
     * Typed as plain View, so only generic View methods are available on it without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView authorText;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final EqualizeAnimView equalizerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView bottomText;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final FrameLayout badgeFrame;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final LinearLayout rootActions;

    /**
     * localFieldCount goes to ViewDataBinding; the 26 views are assigned one-to-one, so a caller
     * must pass them in exactly this parameter order.
     */
    protected EpisodeListItemBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frame, ImageView thumbnail, TextView titleText, LinearLayout infoLayout, TextView subtitleText, TextView durationText, TextView dateText, ImageView playIcon, TextView countText, View divider, TextView statusText, TextView authorText, TextView categoryText, ImageView downloadIcon, ImageView moreIcon, LinearLayout actionLayout, TextView actionText, EqualizeAnimView equalizerView, ProgressBar progressBar, TextView progressText, LinearLayout progressLayout, TextView bottomText, ImageView badgeImage, FrameLayout badgeFrame, ImageView checkIcon, LinearLayout rootActions) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.dateText = dateText;
        this.playIcon = playIcon;
        this.countText = countText;
        this.divider = divider;
        this.statusText = statusText;
        this.authorText = authorText;
        this.categoryText = categoryText;
        this.downloadIcon = downloadIcon;
        this.moreIcon = moreIcon;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.equalizerView = equalizerView;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.progressLayout = progressLayout;
        this.bottomText = bottomText;
        this.badgeImage = badgeImage;
        this.badgeFrame = badgeFrame;
        this.checkIcon = checkIcon;
        this.rootActions = rootActions;
    }

    /**
     * With attachToParent true, the inflated row is added to parent; with false, parent only
     * supplies layout parameters, and it may be null.
     */
    @NonNull
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload for an explicit component; component may be null and is passed straight
     * to inflateInternal with the row layout id.
     */
    @NonNull
    @Deprecated
    public static EpisodeListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(layoutInflater, R.layout.holder_episode_list_item, parent, attachToParent, component);
    }

}
