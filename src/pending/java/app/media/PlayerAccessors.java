package app.media;

import com.naver.ads.internal.video.ai_2;
import com.naver.ads.internal.video.zz;

public final class PlayerAccessors {

    public static zz getPlayerState(ai_2 player) {
        // Returns c_5() directly, with no caching. A null player throws NullPointerException.
        return player.c_5();
    }

}
