package app.media;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Each wrapper forwards to a different Hasher put method and returns its PrimitiveSink. This fixed
 * type-to-method mapping is the only thing these methods add, so swapping names sends values to
 * the wrong writer.
 */
public final class BufferAppenders {

    public static PrimitiveSink appendByte(Hasher sink, byte value) {
        // A byte goes to putByte and is kept separate from the int path through putInt.
        return sink.putByte(value);
    }

    public static PrimitiveSink appendChar(Hasher sink, char value) {
        return sink.putChar(value);
    }

    public static PrimitiveSink appendDouble(Hasher sink, double value) {
        return sink.putDouble(value);
    }

    public static PrimitiveSink appendFloat(Hasher sink, float value) {
        return sink.putFloat(value);
    }

    public static PrimitiveSink appendInt(Hasher sink, int value) {
        return sink.putInt(value);
    }

    public static PrimitiveSink appendLong(Hasher sink, long value) {
        return sink.putLong(value);
    }

    public static PrimitiveSink appendCharSequence(Hasher sink, CharSequence charSequence) {
        return sink.putUnencodedChars(charSequence);
    }

    public static PrimitiveSink appendCharSequenceWithCharset(Hasher sink, CharSequence charSequence, Charset charset) {
        // Passes the charset through. The variant without a charset uses putUnencodedChars instead.
        return sink.putString(charSequence, charset);
    }

    public static PrimitiveSink appendByteBuffer(Hasher sink, ByteBuffer byteBuffer) {
        return sink.putBytes(byteBuffer);
    }

    public static PrimitiveSink appendShort(Hasher sink, short value) {
        return sink.putShort(value);
    }

    public static PrimitiveSink appendBoolean(Hasher sink, boolean value) {
        return sink.putBoolean(value);
    }

    public static PrimitiveSink appendBytes(Hasher sink, byte[] bytes) {
        return sink.putBytes(bytes);
    }

    public static PrimitiveSink appendBytesRange(Hasher sink, byte[] bytes, int offset, int length) {
        // Offset and length are forwarded without any range check here.
        return sink.putBytes(bytes, offset, length);
    }

}
