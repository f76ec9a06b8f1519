package span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/**
 * Draws an icon (a rating star or dot) in place of the spanned text, at the given size, with
 * start and end spacing in pixels, centred on the text line.
 */
class RatingSpan(
    context: Context,
    iconResourceId: Int,
    private val size: Rect,
    private val start: Float = 0f,
    private val end: Float = 0f,
) : ReplacementSpan() {
    /** CtaTextView's arrow: the icon at its own size, with margins before and after it. */
    constructor(context: Context, iconResourceId: Int, marginLeft: Float, marginRight: Float) : this(
        context, iconResourceId,
        ContextCompat.getDrawable(context, iconResourceId)?.let { Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) } ?: Rect(),
        marginLeft, marginRight,
    )

    private val drawable = ContextCompat.getDrawable(context, iconResourceId)?.apply { bounds = size }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (this.start + size.width() + this.end).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val icon = drawable ?: return
        canvas.save()
        canvas.translate(x + this.start, top + (bottom - top - size.height()) / 2f)
        icon.draw(canvas)
        canvas.restore()
    }
}
