/*
 * Abstract holder for thirty-two views of one layout, exposed as public final fields set once in
 * the protected constructor. There is no inflate method, so instances come only from a concrete
 * subclass that maps the view tree and passes the views in this constructor's parameter order.
 * Most fields are TextViews, ImageViews and layout containers; one is a SeekBar, one a
 * RelativeLayout and one a ConstraintLayout.
 */
package app.databinding;

import android.view.View;

/**
 * Extends ViewDataBinding directly; executeBindings and the other abstract binding methods are
 * left to the subclass.
 */
public abstract class PlayerControlBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Each field holds the view passed at the same position in the constructor, and none can be
     * reassigned later.
     */
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView playButton;
    public final android.widget.TextView currentTimeText;
    public final android.widget.LinearLayout controlsLayout;
    public final android.widget.LinearLayout progressLayout;
    public final android.widget.TextView durationText;
    public final android.widget.ImageView nextButton;
    public final android.widget.TextView titleText;
    public final android.widget.FrameLayout topFrame;
    public final android.widget.FrameLayout bottomFrame;
    public final android.widget.FrameLayout seekFrame;
    public final android.widget.TextView speedText;
    public final android.widget.ImageView repeatButton;
    public final android.widget.ImageView shuffleButton;
    public final android.widget.FrameLayout volumeFrame;
    public final android.widget.FrameLayout lockFrame;
    public final android.widget.FrameLayout castFrame;
    public final android.widget.TextView artistText;
    public final android.widget.RelativeLayout overlayLayout;
    public final android.widget.TextView sleepText;
    public final android.widget.TextView totalTimeText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView errorText;
    public final android.widget.TextView bufferText;
    public final android.widget.TextView loadingText;
    public final android.widget.LinearLayout optionsLayout;
    public final android.widget.TextView closeText;
    public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;
    public final android.widget.ImageView coverImage;
    public final android.widget.LinearLayout extraLayout;
    /**
     * progressBar is the only SeekBar, so it is the one field that offers seek-position and
     * change-listener methods.
     */
    public final android.widget.SeekBar progressBar;
    public final android.widget.TextView endText;

    /**
     * Parameters are positional and many share a type, so a subclass that misorders two TextViews
     * compiles fine yet fills the wrong fields.
     */
    protected PlayerControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout, android.widget.ImageView playButton
        , android.widget.TextView currentTimeText, android.widget.LinearLayout controlsLayout
        , android.widget.LinearLayout progressLayout, android.widget.TextView durationText
        , android.widget.ImageView nextButton, android.widget.TextView titleText
        , android.widget.FrameLayout topFrame, android.widget.FrameLayout bottomFrame
        , android.widget.FrameLayout seekFrame, android.widget.TextView speedText
        , android.widget.ImageView repeatButton, android.widget.ImageView shuffleButton
        , android.widget.FrameLayout volumeFrame, android.widget.FrameLayout lockFrame
        , android.widget.FrameLayout castFrame, android.widget.TextView artistText
        , android.widget.RelativeLayout overlayLayout, android.widget.TextView sleepText
        , android.widget.TextView totalTimeText, android.widget.TextView subtitleText
        , android.widget.TextView errorText, android.widget.TextView bufferText
        , android.widget.TextView loadingText, android.widget.LinearLayout optionsLayout
        , android.widget.TextView closeText, androidx.constraintlayout.widget.ConstraintLayout infoLayout
        , android.widget.ImageView coverImage, android.widget.LinearLayout extraLayout
        , android.widget.SeekBar progressBar, android.widget.TextView endText
    ) {
        // Must run first: the local field count sizes ViewDataBinding's table of observed fields
        // before any field here is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.currentTimeText = currentTimeText;
        this.controlsLayout = controlsLayout;
        this.progressLayout = progressLayout;
        this.durationText = durationText;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.seekFrame = seekFrame;
        this.speedText = speedText;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.volumeFrame = volumeFrame;
        this.lockFrame = lockFrame;
        this.castFrame = castFrame;
        this.artistText = artistText;
        this.overlayLayout = overlayLayout;
        this.sleepText = sleepText;
        this.totalTimeText = totalTimeText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.bufferText = bufferText;
        this.loadingText = loadingText;
        this.optionsLayout = optionsLayout;
        this.closeText = closeText;
        this.infoLayout = infoLayout;
        this.coverImage = coverImage;
        this.extraLayout = extraLayout;
        this.progressBar = progressBar;
        // Once this runs, every final field is set. Views are stored as given, including null for
        // any the subclass did not find.
        this.endText = endText;
    }

}
