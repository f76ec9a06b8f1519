package app.media;

import com.naver.ads.internal.video.of_2;
import com.naver.ads.internal.video.pf_2;

public final class ListenerSwaps {

    public static void swapListener(of_2 current, of_2 previous) {
        // When both are the same instance, including both null, nothing happens. Otherwise
        // previous is cleared before current.
        if (current != previous) {
            if (previous != null) {
                previous.a((pf_2.a_2) null);
            }
            if (current != null) {
                current.b(null);
            }
        }
    }

    /**
     * Always reports false, whatever listener is passed.
     */
    public static boolean isAttached(of_2 listener) {
        return false;
    }

}
