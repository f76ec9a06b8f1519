/*
 * Both setters have empty bodies, so the listener is never touched and the boolean arguments have
 * no effect.
 */
package app.media;

import androidx.media3.exoplayer.ExoPlayer;

public final class SessionControls {

    public static void setEnabled(ExoPlayer.AudioOffloadListener listener, boolean enabled) {
    }

    public static void setActive(ExoPlayer.AudioOffloadListener listener, boolean active) {
    }

}
