/*
 * Every method ignores its arguments: getDrmSession and getSessionKey return null, and setCallback
 * has an empty body, which leaves the builder unchanged.
 */
package app.media;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class DrmSessionAccessors {

    public static Format getDrmSession(Metadata.Entry session) {
        return null;
    }

    public static void setCallback(Metadata.Entry session, MediaMetadata.Builder callback) {
    }

    public static byte[] getSessionKey(Metadata.Entry session) {
        return null;
    }

}
