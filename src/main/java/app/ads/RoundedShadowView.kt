/*
 * Paints a rounded-rectangle fill and a blurred outer shadow behind the view's content. applyStyle
 * turns a StyleRecord into colors, offsets, a radius and alpha values held in fields. draw reads
 * those fields on each pass, drawing the shadow first and then the fill, with one shared Paint.
 * setAlpha and the margin flags later adjust the alpha and the blur radius.
 */
package app.ads

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.internal.StyleRecord
import kotlin.math.roundToInt

class RoundedShadowView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle), ViewMetrics {

    // Both layers share this Paint, and each draw step resets color, mask filter, alpha and style,
    // so no setting carries over from one layer to the next.
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // A null color makes draw skip that layer, and applyStyle resets both colors to null before
    // parsing.
    private var innerShadowColor: Int? = null
    private var outerShadowColor: Int? = null

    private var baseOffset = 0f // blur radius
    private var cornerRadius = 0f

    private var shadowX = 0f
    private var shadowY = 0f

    private var marginFlags = 0

    private var maxAlpha = 0f
    private var innerAlpha = 0
    private var outerAlpha = 0
    private var requestedAlpha = 1f

    // Does not call super, so the View's own alpha is left untouched. A value of 0.5 sets the fill
    // alpha to 128, and the value is also kept for scaling the shadow.
    override fun setAlpha(alpha: Float) {
        innerAlpha = (alpha * 255).roundToInt()
        requestedAlpha = alpha
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        outerShadowColor?.let { color ->
            val alphaRatio = (innerAlpha / maxAlpha).coerceAtMost(1f)
            // With maxAlpha and innerAlpha both 0 the ratio is NaN, so the alpha last passed to setAlpha scales
            // outerAlpha instead. E.g. style alpha 0.8 and shadowAlpha 0.5, then setAlpha(0.25): 64/204 × 128 gives 40.
            val alpha = (outerAlpha * alphaRatio).takeUnless { it.isNaN() }?.roundToInt()
                ?: (outerAlpha * requestedAlpha).roundToInt()
            val outerOffset = effectiveOffset.coerceAtLeast(0.01f)

            // The shadow offset moves only the top-left corner, so with width 100 and shadowX 4
            // the rect spans from 4 to 100.
            val rect = RectF(shadowX, shadowY, width.toFloat(), height.toFloat())
            paint.apply {
                this.color = color
                maskFilter = BlurMaskFilter(outerOffset, BlurMaskFilter.Blur.OUTER)
                this.alpha = alpha
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }

        // The unblurred fill is drawn after the shadow, so it covers the whole view on top of the
        // shadow.
        innerShadowColor?.let { color ->
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            paint.apply {
                this.color = color
                maskFilter = null
                this.alpha = innerAlpha
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
    }

    fun setMarginFlags(flags: Int) {
        marginFlags = flags
    }

    private fun Number?.toFloatOr(defaultValue: Float = 0f): Float {
        val number = this
        return if (number != null) {
            number.toFloat()
        } else {
            defaultValue
        }
    }

    // The radius is taken as pixels, and the next applyStyle call overwrites it.
    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
    }

    fun applyStyle(style: StyleRecord?) {
        innerShadowColor = null
        outerShadowColor = null
        // Both parses share one runCatching, so a malformed background color also leaves the
        // shadow color unset.
        runCatching {
            style?.bgColor?.takeUnless { it.isBlank() }?.let { innerShadowColor = Color.parseColor(it) }
            style?.shadowColor?.takeUnless { it.isBlank() }?.let { outerShadowColor = Color.parseColor(it) }
        }

        shadowX = dpToPx(this, style?.shadowX.toFloatOr())
        shadowY = dpToPx(this, style?.shadowY.toFloatOr())
        baseOffset = dpToPx(this, style?.shadowBlur.toFloatOr())
        cornerRadius = dpToPx(this, style?.radius.toFloatOr())
        // A style alpha of 0.8 gives maxAlpha 204.0 and innerAlpha 204, and a shadowAlpha of 0.5
        // gives outerAlpha 128.
        maxAlpha = style?.alpha.toFloatOr() * 255
        innerAlpha = (style?.alpha.toFloatOr() * 255).roundToInt()
        outerAlpha = (style?.shadowAlpha.toFloatOr() * 255).roundToInt()
    }

    // Collects baseOffset and then each flagged margin in the order top, bottom, left, right, and
    // keeps the last value rather than the largest. For example, flags 5 (TOP or LEFT) with a top
    // margin of 10 and a left margin of 6 yield 6. Layout params without margins count as 0.
    private val effectiveOffset: Float
        get() = buildList<Float> {
            add(baseOffset)
            if (marginFlags and MARGIN_TOP == MARGIN_TOP) {
                val margin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                add(margin.toFloat())
            }
            if (marginFlags and MARGIN_BOTTOM == MARGIN_BOTTOM) {
                val margin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                add(margin.toFloat())
            }
            if (marginFlags and MARGIN_LEFT == MARGIN_LEFT) {
                val margin = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                add(margin.toFloat())
            }
            if (marginFlags and MARGIN_RIGHT == MARGIN_RIGHT) {
                val margin = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                add(margin.toFloat())
            }
        }.lastOrNull() ?: baseOffset

    companion object {
        // Bits of the margin flags selecting which layout margins extend the blur radius.
        const val MARGIN_LEFT = 1
        const val MARGIN_RIGHT = 2
        const val MARGIN_TOP = 4
        const val MARGIN_BOTTOM = 8
    }
}
