package app.media;

import com.naver.ads.internal.video.ai_2;

public final class SessionControls {

    /**
     * Both setters ignore their arguments, so calling them changes nothing.
     */
    public static void setEnabled(ai_2.b_2 listener, boolean enabled) {
    }

    public static void setActive(ai_2.b_2 listener, boolean active) {
    }

}
