/*
 * Builds a call-to-action button view by inflating its layout into itself, then lets callers
 * restyle it through properties. applyLayout sets horizontal padding and a pixel text size, label
 * sets the shown text, and theme swaps the background, text color and arrow image together.
 * highlighted replaces only the background, using a label-specific color when on and the theme's
 * color when off. Because theme and highlighted both write the background, whichever is set last
 * wins. highlighted reads the label at the moment it is set, so the label should be assigned
 * first.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.naver.gfpsdk.internal.mediation.nda.AdTextResource as LabelResource
import com.naver.gfpsdk.mediation.nda.R
import app.ads.ViewMetrics
import util.toColor

internal class NaverTodayCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewMetrics {

    /**
     * Lazy because this property is declared above init, so an eager lookup would run before the
     * layout is inflated and find nothing.
     */
    private val ctaText by lazy {
        findViewById<TextView>(R.id.gfp__ad__naver_today_cta_text)
    }
    private val ctaArrow by lazy {
        findViewById<ImageView>(R.id.gfp__ad__naver_today_cta_arrow)
    }

    init {
        inflate(context, R.layout.gfp__ad__naver_today_cta_button, this)
    }

    fun applyLayout(case: NaverTodayLayout) {
        // Vertical padding is always forced to zero; only start and end come from the layout case.
        setPadding(case.ctaPaddingStart, 0, case.ctaPaddingEnd, 0)
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, case.secondaryTextSize)
    }

    var label: LabelResource? = null
        set(value) {
            field = value
            // A null label clears the text.
            ctaText.text = value?.text
        }

    var theme: CtaTheme = CtaTheme.LIGHT
        set(value) {
            field = value
            value.applyTo(this)
        }

    var highlighted: Boolean = false
        set(value) {
            field = value
            // Highlighted state prefers the label's own color, then the default one.
            val color = if (value) {
                // A missing label, or a label without a highlight color, falls back to
                // DEFAULT_BG_COLOR.
                label?.toTagResource()?.highlightedBgColor ?: DEFAULT_BG_COLOR
            } else {
                ContextCompat.getColor(context, theme.backgroundColorRes)
            }
            background = ColorDrawable(color)
        }

    fun getText(): CharSequence = ctaText.text

    enum class CtaTheme(
        @ColorRes
        val backgroundColorRes: Int,
        @ColorRes
        val textColorRes: Int,
        @DrawableRes
        val arrowRes: Int
    ) {
        LIGHT(
            backgroundColorRes = R.color.gfp__ad__naver_today_cta_bg_color_light,
            textColorRes = R.color.gfp__ad__naver_today_cta_text_color_light,
            arrowRes = R.drawable.gfp__ad__naver_today_arrow_light
        ),
        DARK(
            backgroundColorRes = R.color.gfp__ad__naver_today_cta_bg_color_dark,
            textColorRes = R.color.gfp__ad__naver_today_cta_text_color_dark,
            arrowRes = R.drawable.gfp__ad__naver_today_arrow_dark
        );

        fun applyTo(target: NaverTodayCtaButton) {
            // This overwrites any highlighted background, so reapplying a theme drops the
            // highlight color while highlighted may still read true.
            target.background = ColorDrawable(ContextCompat.getColor(target.context, backgroundColorRes))
            target.ctaText.setTextColor(ContextCompat.getColor(target.context, textColorRes))
            target.ctaArrow.setImageResource(arrowRes)
        }
    }

    companion object {
        private val DEFAULT_BG_COLOR = "#6f9dd7".toColor()
    }
}
