package app.media;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

/**
 * Both methods forward to sampleData with a fixed trailing 0. A read can end in EOFException.
 */
public final class ExtractorInputs {

    public static int read(TrackOutput output, DataReader input, int length, boolean allowEndOfInput) throws IOException {
        return output.sampleData(input, length, allowEndOfInput, 0);
    }

    public static void write(TrackOutput output, ParsableByteArray byteBuffer, int length) {
        output.sampleData(byteBuffer, length, 0);
    }

}
