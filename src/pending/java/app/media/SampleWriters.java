package app.media;

import com.naver.ads.internal.video.g00;
import com.naver.ads.internal.video.yh_2;

public final class SampleWriters {

    /**
     * Accepts a sample and discards it, never reading data or options.
     */
    public static void writeSample(yh_2 writer, byte[] data, g00 options) {
    }

}
