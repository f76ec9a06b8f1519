package transform

import android.graphics.Bitmap
import blur.BlurUtil

/**
 * Blurs the image with the given radius after scaling it down by the sampling factor.
 */
data class ImageBlurOptions(val radius: Int, val sampling: Int) : ImageTransformation {
    override val key: String
        get() = "blur($radius,$sampling)"

    override fun transform(source: Bitmap): Bitmap {
        val scaled =
            Bitmap.createScaledBitmap(
                source,
                (source.width / sampling).coerceAtLeast(1),
                (source.height / sampling).coerceAtLeast(1),
                true,
            )
        return BlurUtil.blur(scaled, radius, scaled !== source)
    }
}
