package app.media;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerAccessors {

    public static PlaybackException getPlayerState(ExoPlayer player) {
        // Returns getPlayerError() with no caching. A null player throws NullPointerException.
        return player.getPlayerError();
    }

}
