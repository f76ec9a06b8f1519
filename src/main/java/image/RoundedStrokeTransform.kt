package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.TypedValue
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the bitmap's corners with [radius] px, inset by [margin] px, and
 * draws a border of [strokeColor] (a colour string such as "#1A000000") [strokeWidth] dp wide
 * along the rounded edge.
 */
class RoundedStrokeTransform(
    context: Context,
    private val radius: Int,
    private val margin: Int,
    private val strokeColor: String,
    strokeWidth: Int
) : BitmapTransformation() {

    private val strokePx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, strokeWidth.toFloat(), context.resources.displayMetrics
    )

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())

        val fill = Paint(Paint.ANTI_ALIAS_FLAG)
        fill.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), fill)

        val stroke = Paint(Paint.ANTI_ALIAS_FLAG)
        stroke.style = Paint.Style.STROKE
        stroke.strokeWidth = strokePx
        stroke.color = Color.parseColor(strokeColor)
        // The stroke is centred on its path: inset by half its width so all of it stays inside.
        rect.inset(strokePx / 2, strokePx / 2)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), stroke)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius,$margin,$strokeColor,$strokePx".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedStrokeTransform && other.radius == radius && other.margin == margin &&
            other.strokeColor == strokeColor && other.strokePx == strokePx

    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + margin * 10 + strokeColor.hashCode()

    private companion object {
        const val ID = "image.RoundedStrokeTransform"
    }
}
