package app.media;

import com.naver.ads.internal.video.av;

import java.util.Collections;
import java.util.List;

public final class EmptyListProviders {

    /**
     * Ignores both arguments and returns the shared immutable empty list. Adding to the result
     * throws.
     */
    public static List emptyList(av source, List list) {
        return Collections.EMPTY_LIST;
    }

}
