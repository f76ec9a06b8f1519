/*
 * Ignores both arguments and returns the shared, immutable Collections.EMPTY_LIST, so callers
 * cannot add to the result.
 */
package app.media;

import androidx.media3.exoplayer.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public final class EmptyListProviders {

    public static List emptyList(MediaPeriod source, List list) {
        return Collections.EMPTY_LIST;
    }

}
