package app.media;

import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class SessionInitializers {
    // Touches DrmSessionReference so its static state is initialized together with this class.
    static {
        DrmSessionManager.DrmSessionReference defaultStatus = DrmSessionManager.DrmSessionReference.EMPTY;
    }

    /**
     * Has an empty body. Calling it only forces the static block above to run, once per class
     * load.
     */
    public static void initialize() {
    }
}
