/*
 * Wraps MediaSource calls: prepareSource forwards to the three-argument form, isReady returns true
 * and getPeriodInfo returns null, whatever source is passed.
 */
package app.media;

import androidx.media3.common.Timeline;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;

public final class ReleaseHelpers {
    @Deprecated
    public static void prepareSource(MediaSource source, MediaSource.MediaSourceCaller caller, TransferListener listener) {
        // Always supplies PlayerId.UNSET as the third argument.
        source.prepareSource(caller, listener, PlayerId.UNSET);
    }

    public static boolean isReady(MediaSource source) {
        return true;
    }

    /**
     * Callers must handle a null result, because no Timeline is ever produced here.
     */
    public static Timeline getPeriodInfo(MediaSource source) {
        return null;
    }
}
