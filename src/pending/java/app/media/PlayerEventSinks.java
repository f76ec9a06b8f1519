package app.media;

import com.naver.ads.internal.video.k20;

public final class PlayerEventSinks {

    /**
     * Accepts position updates and does nothing with them.
     */
    public static void onPositionUpdate(k20 source, float x, float y) {
    }

}
