/*
 * Forwards to the reader's read into buffer starting at offset, returns its count and lets any
 * IOException propagate.
 */
package app.media;

import android.media.MediaParser;

public final class InputReaderAdapter {

    public static int read(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return reader.read(buffer, offset, length);
    }

}
