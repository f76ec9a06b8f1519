/*
 * Keeps the ten views of the live mini player as public final fields, so callers reach them
 * without lookups. A subclass finds the views and passes them up through the constructor, which
 * assigns each one to the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the views of bottom_mini_player_live_layout, the live mini player.
 */
public abstract class ItemCardBaseBinding extends ViewDataBinding {
    public final ImageView badgeIcon;
    public final ImageView closeImage;
    public final TextView idCastTitle;
    public final FrameLayout idClose;
    public final ImageView idCoverImage;
    public final FrameLayout idMylist;
    public final LinearLayout idOpenMainPlayer;
    public final FrameLayout idPause;
    public final FrameLayout idPlay;
    public final TextView idTitle;

    /**
     * The field count goes on to ViewDataBinding as the number of observed fields. Each view
     * argument is stored as given, with no null check, so a view the subclass did not find stays
     * null.
     */
    protected ItemCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView badgeIcon
        , ImageView closeImage
        , TextView idCastTitle
        , FrameLayout idClose
        , ImageView idCoverImage
        , FrameLayout idMylist
        , LinearLayout idOpenMainPlayer
        , FrameLayout idPause
        , FrameLayout idPlay
        , TextView idTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeIcon = badgeIcon;
        this.closeImage = closeImage;
        this.idCastTitle = idCastTitle;
        this.idClose = idClose;
        this.idCoverImage = idCoverImage;
        this.idMylist = idMylist;
        this.idOpenMainPlayer = idOpenMainPlayer;
        this.idPause = idPause;
        this.idPlay = idPlay;
        this.idTitle = idTitle;
    }
}
