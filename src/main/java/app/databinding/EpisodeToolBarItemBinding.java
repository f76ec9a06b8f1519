/*
 * Holds typed references to a toolbar item's text, image and layout views and inflates that item
 * from R.layout.holder_channel_episode_tool_bar_item. The three-argument inflate supplies the
 * default binding component and forwards to the four-argument one, which calls inflateInternal.
 * The protected constructor is how a subclass stores the views it found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class EpisodeToolBarItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Three TextViews, two ImageViews and three LinearLayouts share types here, so a misordered
     * subclass call still compiles. Argument order must match the field order.
     */
    protected EpisodeToolBarItemBinding(Object component, View root, int index
            , TextView titleText
            , ImageView iconImage
            , TextView subtitleText
            , ImageView actionIcon
            , TextView actionText
            , LinearLayout itemLayout
            , LinearLayout rightLayout
            , LinearLayout bottomLayout) {
        super(component, root, index);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.itemLayout = itemLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public static EpisodeToolBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EpisodeToolBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, attachToRoot adds the inflated view to root. When root is null,
        // the view is returned unattached.
        return inflateInternal(inflater, R.layout.holder_channel_episode_tool_bar_item, root, attachToRoot, component);
    }
}
