package app.media;

import com.naver.ads.internal.video.hk_2;
import com.naver.ads.internal.video.pf_2;
import com.naver.ads.internal.video.qf_2;

public final class SessionDefaults {

    // Touches qf_2 so its static state is initialized together with this class.
    static {
        qf_2 defaultSession = qf_2.a;
    }

    @Deprecated
    public static qf_2 getDefaultSession() {
        return qf_2.a;
    }

    /**
     * The start and stop notifications are both no-ops.
     */
    public static void onSessionStarted(qf_2 session) {
    }

    public static void onSessionStopped(qf_2 session) {
    }

    /**
     * Ignores all arguments and always returns qf_2.b_2.a.
     */
    public static qf_2.b_2 getDefaultStatus(qf_2 session, pf_2.a_2 callback, hk_2 item) {
        return qf_2.b_2.a;
    }

}
