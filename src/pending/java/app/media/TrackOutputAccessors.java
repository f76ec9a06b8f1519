package app.media;

import com.naver.ads.internal.video.fj_2;
import com.naver.ads.internal.video.ow;

public final class TrackOutputAccessors {

    public static ow getTrackOutput(fj_2 source) {
        // Returns d_5() as-is. A null source throws NullPointerException.
        return source.d_5();
    }

}
