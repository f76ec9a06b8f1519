/*
 * When the two sessions are different references, calls acquire on previous and release on
 * current, each only if it is non-null and each with a null argument; isAttached ignores its
 * argument and returns false.
 */
package app.media;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class ListenerSwaps {

    public static void swapListener(DrmSession current, DrmSession previous) {
        // Passing the same reference twice, including both null, calls nothing.
        if (current != previous) {
            if (previous != null) {
                previous.acquire((DrmSessionEventListener.EventDispatcher) null);
            }
            if (current != null) {
                current.release(null);
            }
        }
    }

    public static boolean isAttached(DrmSession listener) {
        return false;
    }

}
