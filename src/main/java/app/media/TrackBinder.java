/*
 * bindTrack has an empty body, so neither the sink nor the player id changes.
 */
package app.media;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.audio.AudioSink;

public final class TrackBinder {

    public static void bindTrack(AudioSink target, PlayerId options) {
    }

}
