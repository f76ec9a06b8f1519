package app.media;

import com.naver.ads.internal.video.bz;
import com.naver.ads.internal.video.f90;
import com.naver.ads.internal.video.gc_2;

import java.io.EOFException;

/**
 * Both methods forward to f90 with a fixed trailing 0. A read can end in EOFException.
 */
public final class ExtractorInputs {

    public static int read(f90 output, gc_2 input, int length, boolean allowEndOfInput) throws EOFException {
        return output.a(input, length, allowEndOfInput, 0);
    }

    public static void write(f90 output, bz byteBuffer, int length) {
        output.a(byteBuffer, length, 0);
    }

}
