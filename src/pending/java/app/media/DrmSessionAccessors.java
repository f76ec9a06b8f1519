package app.media;

import com.naver.ads.internal.video.hk_2;
import com.naver.ads.internal.video.ov;
import com.naver.ads.internal.video.uu;

public final class DrmSessionAccessors {

    public static hk_2 getDrmSession(ov.b_2 session) {
        // Both getters always return null, and setCallback discards its callback.
        return null;
    }

    public static void setCallback(ov.b_2 session, uu.b_2 callback) {
    }

    public static byte[] getSessionKey(ov.b_2 session) {
        return null;
    }

}
