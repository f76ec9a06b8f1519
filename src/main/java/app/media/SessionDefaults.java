package app.media;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class SessionDefaults {

    // Touches DrmSessionManager so its static state is initialized together with this class.
    static {
        DrmSessionManager defaultSession = DrmSessionManager.DRM_UNSUPPORTED;
    }

    @Deprecated
    public static DrmSessionManager getDefaultSession() {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    /**
     * The start and stop notifications are both no-ops.
     */
    public static void onSessionStarted(DrmSessionManager session) {
    }

    public static void onSessionStopped(DrmSessionManager session) {
    }

    /**
     * Ignores all arguments and always returns DrmSessionManager.DrmSessionReference.EMPTY.
     */
    public static DrmSessionManager.DrmSessionReference getDefaultStatus(DrmSessionManager session, DrmSessionEventListener.EventDispatcher callback, Format item) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }

}
