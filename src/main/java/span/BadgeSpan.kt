package span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/**
 * Draws a drawable (a badge, or a transparent spacer) in place of one character of a comment's text, vertically
 * centred on the line. Sizes are in dp: a given width and height, or the line's height with the drawable's aspect.
 */
class BadgeSpan(context: Context, resId: Int, private var widthDp: Int = 0, private var heightDp: Int = 0) : ReplacementSpan() {
    private val density = context.resources.displayMetrics.density
    private val drawable: Drawable? = ContextCompat.getDrawable(context, resId)
    private var gapAfter = false

    /** The badge height in dp; with showNext a small gap keeps the following text off the badge. */
    fun setLevel(_level: Int, _shownext: Boolean) {
        heightDp = _level
        gapAfter = _shownext
    }

    private fun height(paint: Paint): Int =
        if (heightDp > 0) (heightDp * density).toInt() else (paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent)

    private fun width(paint: Paint): Int {
        if (widthDp > 0) return (widthDp * density).toInt()
        val d = drawable ?: return 0
        val h = height(paint)
        return if (d.intrinsicHeight > 0) d.intrinsicWidth * h / d.intrinsicHeight else h
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        width(paint) + if (gapAfter) (2 * density).toInt() else 0

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        val w = width(paint)
        val h = height(paint)
        val t = top + (bottom - top - h) / 2
        d.setBounds(x.toInt(), t, x.toInt() + w, t + h)
        d.draw(canvas)
    }
}
