/*
 * Each call styles one NaverTodayView from the getters of the CtaStyle it is given. applyTo finds
 * the quote image, both description texts and the non-highlighted CTA button, and colours or
 * themes each one. Text colour goes back through the style's own applyTextColor. A view missing
 * from the layout is skipped by the null-safe lookups.
 */
package style

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayCtaButton
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayView
import com.naver.gfpsdk.mediation.nda.R

/** The shared bodies of NaverTodayView.CtaStyle: colours the description and themes the CTA. */
internal object CtaStyleDefaults {
    /**
     * textColor is a colour resource id, resolved against the text view's context; the style
     * argument is not read here.
     */
    fun applyTextColor(style: NaverTodayView.CtaStyle, textView: TextView, textColor: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, textColor))
    }

    fun applyTo(style: NaverTodayView.CtaStyle, view: NaverTodayView) {
        view.findViewById<ImageView>(R.id.gfp__ad__naver_today_desc_quote)
            ?.setColorFilter(ContextCompat.getColor(view.context, style.getQuoteColor()))
        listOf(R.id.gfp__ad__naver_today_desc1_text, R.id.gfp__ad__naver_today_desc2_text).forEach { id ->
            view.findViewById<TextView>(id)?.let { style.applyTextColor(it, style.getTextColor()) }
        }
        // Only the not-highlighted CTA button gets the theme.
        view.findViewById<NaverTodayCtaButton>(R.id.gfp__ad__naver_today_cta_not_highlighted)?.theme = style.getCtaTheme()
    }
}
