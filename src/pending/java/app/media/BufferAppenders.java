package app.media;

import com.naver.ads.internal.video.p00;
import com.naver.ads.internal.video.qn_2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Each wrapper forwards to a different numbered qn_2 method and returns its p00 result. This fixed
 * type-to-method mapping is the only thing these methods add, so swapping names sends values to
 * the wrong writer.
 */
public final class BufferAppenders {

    public static p00 appendByte(qn_2 sink, byte value) {
        // A byte goes to a_6 and is kept separate from the int path through a_10.
        return sink.a_6(value);
    }

    public static p00 appendChar(qn_2 sink, char value) {
        return sink.a_7(value);
    }

    public static p00 appendDouble(qn_2 sink, double value) {
        return sink.a_8(value);
    }

    public static p00 appendFloat(qn_2 sink, float value) {
        return sink.a_9(value);
    }

    public static p00 appendInt(qn_2 sink, int value) {
        return sink.a_10(value);
    }

    public static p00 appendLong(qn_2 sink, long value) {
        return sink.a_11(value);
    }

    public static p00 appendCharSequence(qn_2 sink, CharSequence charSequence) {
        return sink.a_12(charSequence);
    }

    public static p00 appendCharSequenceWithCharset(qn_2 sink, CharSequence charSequence, Charset charset) {
        // Passes the charset through. The variant without a charset uses a_12 instead.
        return sink.a_13(charSequence, charset);
    }

    public static p00 appendByteBuffer(qn_2 sink, ByteBuffer byteBuffer) {
        return sink.a_14(byteBuffer);
    }

    public static p00 appendShort(qn_2 sink, short value) {
        return sink.a_15(value);
    }

    public static p00 appendBoolean(qn_2 sink, boolean value) {
        return sink.a_16(value);
    }

    public static p00 appendBytes(qn_2 sink, byte[] bytes) {
        return sink.a_17(bytes);
    }

    public static p00 appendBytesRange(qn_2 sink, byte[] bytes, int offset, int length) {
        // Offset and length are forwarded without any range check here.
        return sink.a_18(bytes, offset, length);
    }

}
