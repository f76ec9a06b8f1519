package viewutil

import android.content.Context
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.naver.gfpsdk.internal.util.MeasureUtils

/** Counts the lines a text wraps to in a text view's style at a given width. */
object TextLayout {
    data class Params(
        val paint: TextPaint,
        val maxWidth: Int,
        val spacingMultiplier: Float,
        val spacingAdd: Float,
        val includePad: Boolean,
    )

    /** The text view's paint, width limit and line spacing. */
    @JvmStatic
    fun builder(textView: TextView): Params =
        Params(TextPaint(textView.paint), textView.maxWidth, textView.lineSpacingMultiplier, textView.lineSpacingExtra, textView.includeFontPadding)

    @JvmStatic
    fun countLines(params: Params, text: CharSequence): Int =
        StaticLayout.Builder.obtain(text, 0, text.length, params.paint, params.maxWidth.coerceAtLeast(0))
            .setLineSpacing(params.spacingAdd, params.spacingMultiplier)
            .setIncludePad(params.includePad)
            .build()
            .lineCount
}

fun Context.dpToPixelsFloat(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Context.dpToPixels(dp: Float): Int = dpToPixelsFloat(dp).toInt()

/** Measures the view at exactly this size. */
fun View.setWidthAndHeight(measuredWidth: Int, measuredHeight: Int) = MeasureUtils.measureExactly(this, measuredWidth, measuredHeight)
