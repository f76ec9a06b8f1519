/*
 * Casts to MediaParser.InputReader; any other type throws ClassCastException, while null passes
 * through as null.
 */
package app.media;

import android.media.MediaParser;

public final class MediaParserReaders {
    public static MediaParser.InputReader castInputReader(Object o) {
        return (MediaParser.InputReader) o;
    }
}
