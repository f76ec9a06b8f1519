package app.media;

import com.naver.ads.internal.video.qf_2;

public final class SessionInitializers {
    // Touches qf_2.b_2 so its static state is initialized together with this class.
    static {
        qf_2.b_2 defaultStatus = qf_2.b_2.a;
    }

    /**
     * Has an empty body. Calling it only forces the static block above to run, once per class
     * load.
     */
    public static void initialize() {
    }
}
