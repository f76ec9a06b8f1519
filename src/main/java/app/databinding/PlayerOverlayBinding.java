package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a player overlay: the thumbnail, title, time texts, control frames and a
 * close icon.
 */
public abstract class PlayerOverlayBinding extends ViewDataBinding {

    public final ImageView thumbImage;
    public final TextView titleText;
    public final ImageView overlayImage;
    public final TextView durationText;
    public final FrameLayout topFrame;
    public final LinearLayout infoLayout;
    public final FrameLayout playFrame;
    public final FrameLayout muteFrame;
    public final TextView timeText;
    public final ImageView closeIcon;

    /**
     * Every argument is stored unchanged. A subclass that swaps two views of the same type, such
     * as durationText and timeText, gets no error here.
     */
    protected PlayerOverlayBinding(Object bindingComponent, View root, int localFieldCount, ImageView thumbImage, TextView titleText, ImageView overlayImage, TextView durationText, FrameLayout topFrame, LinearLayout infoLayout, FrameLayout playFrame, FrameLayout muteFrame, TextView timeText, ImageView closeIcon) {
        super(bindingComponent, root, localFieldCount);
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.overlayImage = overlayImage;
        this.durationText = durationText;
        this.topFrame = topFrame;
        this.infoLayout = infoLayout;
        this.playFrame = playFrame;
        this.muteFrame = muteFrame;
        this.timeText = timeText;
        this.closeIcon = closeIcon;
    }
}
