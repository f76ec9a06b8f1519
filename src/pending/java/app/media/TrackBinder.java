package app.media;

import com.naver.ads.internal.video.g00;
import com.naver.ads.internal.video.t5_2;

public final class TrackBinder {

    /**
     * Does nothing, leaving target and options unused.
     */
    public static void bindTrack(t5_2 target, g00 options) {
    }

}
