/*
 * Glide calls transform, which paints the source through a BitmapShader into a rounded rectangle
 * on a pooled bitmap of the same size. updateDiskCacheKey, equals and hashCode each depend on both
 * radius and margin, so every pair is cached apart.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that cuts the bitmap's corners round with [radius] px, inset by [margin] px
 * on every side (the inset stays transparent).
 */
class RoundedCornersTransform(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the result as having alpha, so the corners and margin the round rectangle leaves
        // unpainted stay transparent rather than being treated as opaque.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The shader is not shifted, so each image pixel stays at its own position and the margin
        // crops the edges instead of shrinking the image. For example, 100x80 with margin 4 paints
        // only (4,4)–(96,76).
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The comma keeps pairs apart in the digest, e.g. radius 8, margin 12 writes "8,12" and
        // radius 81, margin 2 writes "81,2".
        messageDigest.update("$ID$radius,$margin".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransform && other.radius == radius && other.margin == margin

    /**
     * Pairs can share a hash (radius 1, margin 0 and radius 0, margin 100 both add 1000); equals
     * still tells them apart.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + margin * 10

    private companion object {
        const val ID = "transformations.RoundedCornersTransform"
    }
}
