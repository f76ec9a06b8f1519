/*
 * Glide calls transform to get a new pooled bitmap: the colour fill first, then the source drawn
 * on top at its origin. The disk-cache digest, equals and hashCode all combine the class ID with
 * the colour, so each colour is cached apart.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that lays the bitmap over a plain [color] (ARGB) background, so its
 * transparent parts show that colour.
 */
class ColorBackground(private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result has the source's size, not outWidth/outHeight. drawColor fills every pixel,
        // so a reused pool bitmap's old content cannot show.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(color)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$color".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ColorBackground && other.color == color

    override fun hashCode(): Int = ID.hashCode() + color

    private companion object {
        const val ID = "transformations.ColorBackground"
    }
}
