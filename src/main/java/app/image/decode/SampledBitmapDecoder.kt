/*
 * Decodes a streamed fetch result into a Bitmap and limits its memory to maxSize bytes, estimated
 * as width × height × 4. decodeStream first reads only the image bounds. It then either picks a
 * power-of-two sample size when downsample is on, or rejects an image that is too large. Last, it
 * rewinds the buffered stream and decodes the pixels. SampledFactory passes its limit and flag
 * into each decoder it creates.
 */
package app.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import fetch.FetchResult
import fetch.StreamFetchResult
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt

class SampledBitmapDecoder(
    fetchResult: FetchResult,
    val maxSize: Int,
    val downsample: Boolean
) : BitmapDecoder(fetchResult) {
    companion object Defaults

    /**
     * With the default maxSize of 0, each created decoder falls back to the 16777215-byte limit.
     */
    class SampledFactory(
        val maxSize: Int = 0,
        val downsample: Boolean = false
    ) : Factory {
        override fun create(fetchResult: FetchResult): BitmapDecoder =
            SampledBitmapDecoder(fetchResult, maxSize, downsample)
    }

    @Throws(IOException::class)
    override fun decode(): Bitmap =
        when (val result = fetchResult) {
            is StreamFetchResult -> decodeStream(result.stream)
        }

    fun createOptions(): BitmapFactory.Options = BitmapFactory.Options()

    @Throws(IOException::class)
    fun decodeStream(stream: InputStream): Bitmap {
        val bitmap = stream.use { input ->
            // Non-positive limits fall back to the default maximum size in bytes.
            val maxAllowedSize = if (maxSize > 0) maxSize else 16777215
            try {
                // The mark lets the stream be reset after the bounds pass so the same bytes are
                // read twice. Its read limit equals the fallback size.
                BufferedInputStream(input).use { bufferedStream ->
                    bufferedStream.mark(16777215)

                    val options = createOptions()
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(bufferedStream, null as Rect?, options)

                    if (downsample) {
                        var sampleSize = 1
                        // Example: a 4000×3000 image with the 16777215 limit needs 48,000,000
                        // bytes at sample 1 and 12,000,000 at sample 2, so inSampleSize becomes 2.
                        while ((options.outWidth / sampleSize * (options.outHeight / sampleSize) * 4.0) > maxAllowedSize) {
                            sampleSize *= 2
                        }
                        options.inSampleSize = sampleSize
                    } else if ((options.outWidth * options.outHeight * 4.0) > maxAllowedSize) {
                        // With the fallback limit, 16777215 / 1024 / 1024 rounds to 16 in the
                        // message.
                        val maximumSizeInMb = (maxAllowedSize / 1024 / 1024f).roundToInt()
                        throw IOException(
                            "Failed to decode bitmap. Bitmap size is bigger than " +
                                "$maximumSizeInMb mb (w: ${options.outWidth}, h: ${options.outHeight})."
                        )
                    }

                    options.inJustDecodeBounds = false
                    // Rewinds to the mark so the full decode starts from the first byte again.
                    bufferedStream.reset()
                    BitmapFactory.decodeStream(bufferedStream, null as Rect?, options)
                }
            } catch (e: OutOfMemoryError) {
                // Running out of memory during either pass is rethrown as an IOException, which
                // keeps the failure type that decode declares.
                throw IOException("Failed to decode bitmap.", e)
            }
        }

        // BitmapFactory returns null when it cannot decode the data, and that null becomes an
        // IOException here.
        return bitmap ?: throw IOException("Failed to decode bitmap. bitmap is null.")
    }
}
