/*
 * Abstract holder for three views of the holder_channel_playlist_item layout, with static inflate
 * methods that create the concrete binding for that layout. The views are fixed at construction
 * and exposed as public final fields, and subclasses supply them through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;

public abstract class ChannelPlaylistItemBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView countText;

    protected ChannelPlaylistItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout rootLayout, android.widget.TextView titleText
        , android.widget.TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.countText = countText;
    }

    public static ChannelPlaylistItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil, which is null unless the app
        // has set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChannelPlaylistItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
        // returns the binding class registered for that layout.
        return androidx.databinding.ViewDataBinding.<ChannelPlaylistItemBinding>inflateInternal(inflater, com.quavalio.podbbang.R.layout.holder_channel_playlist_item, root, attachToRoot, component);
    }
}
