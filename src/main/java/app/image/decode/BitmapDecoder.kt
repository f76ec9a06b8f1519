/*
 * Base type for decoders that turn one FetchResult into a Bitmap, with Factory creating one
 * decoder per result.
 */
package app.image.decode

import android.graphics.Bitmap
import fetch.FetchResult
import java.io.IOException

abstract class BitmapDecoder(val fetchResult: FetchResult) {
    interface Factory {
        fun create(fetchResult: FetchResult): BitmapDecoder
    }

    @Throws(IOException::class)
    abstract fun decode(): Bitmap
}
