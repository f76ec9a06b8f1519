/*
 * Holds the views of a player layout as public final fields so callers can reach them directly. A
 * concrete subclass finds the views and passes them through the constructor. The constructor first
 * runs the ViewDataBinding setup and then stores each reference unchanged. No other behaviour
 * lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerControlView;

public abstract class PlayerBaseBinding extends ViewDataBinding {

    /**
     * All twelve fields are final, so each keeps the same view for the life of the binding. A null
     * passed in stays null.
     */
    public final PlayerControlView playerControlView;
    public final ImageView thumbImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final FrameLayout containerLayout;
    public final ImageView playIcon;
    public final TextView timeText;
    public final LinearLayout controlsLayout;
    public final FrameLayout overlayLayout;
    public final FrameLayout bottomLayout;
    public final ImageView closeIcon;
    public final FrameLayout adLayout;
    /**
     * Several parameters share a type, such as the four FrameLayouts. Swapping them compiles
     * without error, so the order must be kept in step with the subclass's arguments.
     */
    protected PlayerBaseBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.media3.ui.PlayerControlView playerControlView
            , android.widget.ImageView thumbImage
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.FrameLayout containerLayout
            , android.widget.ImageView playIcon
            , android.widget.TextView timeText
            , android.widget.LinearLayout controlsLayout
            , android.widget.FrameLayout overlayLayout
            , android.widget.FrameLayout bottomLayout
            , android.widget.ImageView closeIcon
            , android.widget.FrameLayout adLayout
    ) {
        // localFieldCount sets how many observable fields the base class tracks. PlayerBinding
        // passes 0.
        super(bindingComponent, root, localFieldCount);
        this.playerControlView = playerControlView;
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
        this.playIcon = playIcon;
        this.timeText = timeText;
        this.controlsLayout = controlsLayout;
        this.overlayLayout = overlayLayout;
        this.bottomLayout = bottomLayout;
        this.closeIcon = closeIcon;
        this.adLayout = adLayout;
    }
}
