package app.media;

import com.naver.ads.internal.video.fv;
import com.naver.ads.internal.video.g00;
import com.naver.ads.internal.video.p90;
import com.naver.ads.internal.video.s80;

public final class ReleaseHelpers {
    @Deprecated
    public static void prepareSource(fv source, fv.c_2 caller, p90 listener) {
        // Always supplies g00.b as the third argument.
        source.a(caller, listener, g00.b);
    }

    /**
     * isReady always reports true and getPeriodInfo always returns null, whatever the source.
     */
    public static boolean isReady(fv source) {
        return true;
    }

    public static s80 getPeriodInfo(fv source) {
        return null;
    }
}
