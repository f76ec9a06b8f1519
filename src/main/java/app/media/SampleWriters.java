/*
 * writeSample has an empty body; the writer, data and options are never read.
 */
package app.media;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

public final class SampleWriters {

    public static void writeSample(ExoMediaDrm writer, byte[] data, PlayerId options) {
    }

}
