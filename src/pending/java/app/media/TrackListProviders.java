package app.media;

import com.naver.ads.internal.video.t3_2;
import com.naver.ads.internal.video.tp;

import java.util.List;

public final class TrackListProviders {

    public static List getTrackList(t3_2 source) {
        // Ignores source and returns tp.j() for any argument.
        return tp.j();
    }

}
