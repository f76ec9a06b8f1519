package app.media;

import com.naver.ads.internal.video.d6_2;

public final class TimeUtils {

    public static long getUnsetTime(d6_2 source) {
        // Ignores source. The value is Long.MIN_VALUE + 1 (-9223372036854775807), a fixed
        // sentinel.
        return -9223372036854775807L;
    }

}
