package transform

import android.graphics.Bitmap

/**
 * A change applied to a loaded bitmap. The key is added to the request's cache key, so a
 * transformed image is cached apart from the plain one.
 */
interface ImageTransformation {
    val key: String

    fun transform(source: Bitmap): Bitmap
}
