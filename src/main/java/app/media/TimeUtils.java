/*
 * Returns C.TIME_UNSET on every call, without reading the given BandwidthMeter.
 */
package app.media;

import androidx.media3.common.C;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class TimeUtils {

    public static long getUnsetTime(BandwidthMeter source) {
        return C.TIME_UNSET;
    }

}
