/*
 * Binds a history list row with thumbnail, title, subtitle, date, duration, count and status
 * texts, an equalizer animation frame, a progress bar, an icon and a divider. inflate creates the
 * view tree from holder_mylist_history_item and returns its binding; the protected constructor
 * lets a subclass store the views after ViewDataBinding has the root and local field count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.EqualizeAnimView;

public abstract class MylistHistoryItemBinding extends ViewDataBinding {

    // views

    @NonNull
    public final FrameLayout thumbnailLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView countText;
    @NonNull
    public final FrameLayout equalizerLayout;
    /**
     * Typed as the app's EqualizeAnimView so callers reach its own methods without casting; it is
     * listed right after equalizerLayout, the FrameLayout named for it.
     */
    @NonNull
    public final EqualizeAnimView equalizeAnim;
    /**
     * A plain ProgressBar; its range and mode come from the layout or from callers, not from this
     * class.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View divider;

    /**
     * Thirteen views follow the three ViewDataBinding arguments, in field order; four TextViews
     * sit in a row from titleText to durationText, so a swapped argument would compile and bind
     * the wrong text.
     */
    protected MylistHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout thumbnailLayout
        , TextView titleText
        , TextView subtitleText
        , TextView dateText
        , TextView durationText
        , ImageView thumbnailImage
        , TextView countText
        , FrameLayout equalizerLayout
        , EqualizeAnimView equalizeAnim
        , ProgressBar progressBar
        , TextView statusText
        , ImageView iconImage
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailLayout = thumbnailLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.thumbnailImage = thumbnailImage;
        this.countText = countText;
        this.equalizerLayout = equalizerLayout;
        this.equalizeAnim = equalizeAnim;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.iconImage = iconImage;
        this.divider = divider;
    }

    @NonNull
    public static MylistHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, the usual entry point for callers.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MylistHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MylistHistoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_mylist_history_item, root, attachToRoot, component);
    }

}
