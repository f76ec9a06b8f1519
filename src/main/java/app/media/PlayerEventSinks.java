/*
 * onPositionUpdate has an empty body, so the renderer and coordinates go unused.
 */
package app.media;

import androidx.media3.exoplayer.Renderer;

public final class PlayerEventSinks {

    public static void onPositionUpdate(Renderer source, float x, float y) {
    }

}
