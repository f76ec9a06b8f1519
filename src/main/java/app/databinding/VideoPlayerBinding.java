/*
 * Base binding holding four ConstraintLayouts, three ImageViews and a Media3 PlayerView as public
 * final fields. A concrete subclass finds the views and passes them in, and the constructor stores
 * them in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoPlayerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bodyContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;
    @NonNull
    public final android.widget.ImageView thumbImage;
    @NonNull
    public final android.widget.ImageView posterImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerContainer;
    @NonNull
    public final android.widget.ImageView overlayImage;
    /**
     * The binding only holds the PlayerView; attaching a player to it is left to callers.
     */
    @NonNull
    public final androidx.media3.ui.PlayerView playerView;
    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout topContainer
        , androidx.constraintlayout.widget.ConstraintLayout bodyContainer
        , androidx.constraintlayout.widget.ConstraintLayout bottomContainer
        , android.widget.ImageView thumbImage
        , android.widget.ImageView posterImage
        , androidx.constraintlayout.widget.ConstraintLayout playerContainer
        , android.widget.ImageView overlayImage
        , androidx.media3.ui.PlayerView playerView
    ) {
        // The observable-field count goes to ViewDataBinding first, since Java requires the super
        // call before any field store.
        super(_bindingComponent, _root, _localFieldCount);
        this.topContainer = topContainer;
        this.bodyContainer = bodyContainer;
        this.bottomContainer = bottomContainer;
        this.thumbImage = thumbImage;
        this.posterImage = posterImage;
        this.playerContainer = playerContainer;
        this.overlayImage = overlayImage;
        this.playerView = playerView;
    }
}
