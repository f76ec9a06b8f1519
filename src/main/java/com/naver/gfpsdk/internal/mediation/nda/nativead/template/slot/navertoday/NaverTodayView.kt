/*
 * Renders a slot ad as a square media view centered above a call-to-action row and a description
 * block, sized by NaverTodayLayout. Binding happens in createClickableViews, which sets
 * visibility, labels, texts and colours and returns the views the ad treats as clickable.
 * measureAllChildrenWithRatio then sizes the children from the layout, and onLayout stacks them
 * from the top. Two CTA buttons share one label, and a visibility observer fades the plain one out
 * when half the view is on screen and restores it when the view leaves.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.animation.AccelerateDecelerateInterpolator
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAd2
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayCtaButton.CtaTheme
import com.naver.gfpsdk.mediation.nda.R
import app.ads.ViewMetrics
import style.CtaStyleDefaults
import com.naver.gfpsdk.internal.util.MeasureUtils
import app.visibility.ViewObserver

internal class NaverTodayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSlotTemplateView<NaverTodayLayout>(context, attrs, defStyleAttr), ViewMetrics {

    private val mediaContainer: NasFrameLayout by lazy { findViewById(R.id.media_container) }
    private val media: GfpMediaView by lazy { findViewById(R.id.media) }
    private val desc1Text: TextView by lazy { findViewById(R.id.gfp__ad__naver_today_desc1_text) }
    private val desc2Text: TextView by lazy { findViewById(R.id.gfp__ad__naver_today_desc2_text) }
    private val ctaContainer: ViewGroup by lazy {
        findViewById(R.id.gfp__ad__naver_today_cta_container)
    }
    /**
     * Both buttons carry the same label; the highlighted one always uses the dark theme, and the
     * plain one is the one the animator fades.
     */
    private val ctaNotHighlighted: NaverTodayCtaButton by lazy {
        findViewById(R.id.gfp__ad__naver_today_cta_not_highlighted)
    }
    private val ctaHighlighted: NaverTodayCtaButton by lazy {
        findViewById(R.id.gfp__ad__naver_today_cta_highlighted)
    }
    private val descContainer: ViewGroup by lazy { findViewById(R.id.desc_container) }
    private val descQuoteImage: ImageView by lazy {
        findViewById(R.id.gfp__ad__naver_today_desc_quote)
    }

    /**
     * Zero when no aspect-ratio case is set, which puts onLayout's left edge at half the view
     * width.
     */
    private val contentWidth: Int
        get() = getAspectRatioCase()?.contentWidth ?: 0

    private var observer: ViewObserver? = null
    /**
     * Drives the plain CTA's alpha from 1 to 0 over 400 ms; the listener looks up
     * ctaNotHighlighted lazily, so it only touches the view tree once the animation runs.
     */
    private val animator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 400
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            ctaNotHighlighted.alpha = (it.animatedValue as Float)
        }
    }

    init {
        inflate(context, R.layout.gfp__ad__naver_today_view, this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are centered horizontally and stacked from the top; the parent offsets are not
        // added because child positions are relative to this view.
        val left = (right - left - contentWidth) / 2
        var top = 0
        layoutAt(mediaContainer, left, top)
        // Advances by mediaContainer.visibleWidth; the container is measured as a contentWidth
        // square, so the width stands in for its height.
        top += mediaContainer.visibleWidth
        layoutAt(ctaContainer, left, top)
        // A gone CTA row takes no height, but the gap is still added before the description.
        top += (if (ctaContainer.visibility == View.GONE) 0 else ctaContainer.measuredHeight) +
            (getAspectRatioCase()?.gap ?: 0f).toInt()
        layoutAt(descContainer, left, top)
    }

    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAd2,
        isDarkTheme: Boolean,
        isClickable: Boolean
    ): Map<String, View> {
        // Visibility depends only on whether labels have text: a null text hides a row.
        updateVisibility(resolvedAdForTemplate)

        val clickableViews = mapOf(
            "main_image" to media,
            "call_to_action" to ctaContainer,
            "title" to desc1Text,
            "body" to desc2Text
        )
        nativeAdView.mediaView = media

        // A missing main image clears any description left from an earlier binding.
        resolvedAdForTemplate.getImageResource("main_image")?.let {
            media.contentDescription = it.getDescriptionText()
        } ?: media.run { contentDescription = null }

        // 버튼에 값 바인딩
        resolvedAdForTemplate.getLabelResource("call_to_action").let { cta ->
            with(ctaNotHighlighted) {
                label = cta
                highlighted = false
                // Alpha is reset because an earlier binding's animation may have left the plain
                // button faded.
                alpha = 1.0F
            }
            with(ctaHighlighted) {
                theme = NaverTodayCtaButton.CtaTheme.DARK
                label = cta
                highlighted = true
            }
        }
        // Stopping the earlier observer keeps rebinding from stacking observers; the new one
        // reacts at a 0.5 ratio, restarting the fade on entry and restoring full alpha on exit.
        observer?.stop()
        observer = ViewObserver.run { observeRatio(0.5, ZERO) { _, entry ->
            if (entry.isIntersecting) startAlphaAnimation() else resetAlpha()
        } }.also { it.observe(true) }

        // 텍스트에 값 바인딩
        desc1Text.text = resolvedAdForTemplate.getLabelResource("title")?.text
        desc2Text.text = resolvedAdForTemplate.getLabelResource("body")?.text
        (if (isDarkTheme) CtaStyle.DarkStyle else CtaStyle.LightStyle).applyTo(this)

        return clickableViews
    }

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // Nothing is measured when no aspect-ratio case is set; inside run, contentWidth and the
        // other sizes come from the NaverTodayLayout receiver.
        getAspectRatioCase()?.run {
            MeasureUtils.measureExactly(mediaContainer, contentWidth, contentWidth)
            ctaNotHighlighted.applyLayout(this)
            ctaHighlighted.applyLayout(this)
            MeasureUtils.measureExactly(ctaContainer, contentWidth, ctaHeight)

            descContainer.setPadding(
                descPaddingStart,
                0,
                descPaddingEnd,
                0
            )
            // Sizes are set in pixels because the layout has already converted its dp values.
            desc1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            desc2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            MeasureUtils.measureExactly(descContainer, contentWidth, descHeight)
        }
    }

    private fun updateVisibility(resolvedAd: ResolvedAd2) {
        ctaContainer.visibility =
            if (resolvedAd.getLabelResource("call_to_action")?.text == null)
                View.GONE else View.VISIBLE
        // The description block is hidden only when both title and body lack text.
        descContainer.visibility =
            if (resolvedAd.getLabelResource("title")?.text == null &&
                resolvedAd.getLabelResource("body")?.text == null
            )
                View.GONE
            else
                View.VISIBLE
    }

    private fun startAlphaAnimation() {
        // Cancelling first restarts the fade from alpha 1 even if a run is in progress.
        animator.cancel()
        animator.start()
    }

    private fun resetAlpha() {
        ctaNotHighlighted.alpha = 1.0f
    }

    /**
     * Joins the media description, CTA text, title and body with spaces, skipping null or blank
     * parts.
     */
    override fun getCustomDescription(): CharSequence? {
        return listOf(
            media.contentDescription,
            ctaNotHighlighted.getText(),
            desc1Text.text,
            desc2Text.text
        ).filter { !it.isNullOrBlank() }.joinToString(separator = " ")
    }

    /**
     * The colour getters return resource ids, not resolved colour values; each object passes
     * itself to CtaStyleDefaults, which applies the style.
     */
    interface CtaStyle {
        fun getQuoteColor(): Int
        fun getTextColor(): Int
        fun getCtaTheme(): CtaTheme
        fun applyTextColor(textView: TextView, textColor: Int)
        fun applyTo(view: NaverTodayView)

        object DarkStyle : CtaStyle {
            override fun getQuoteColor(): Int = R.color.gfp__ad__naver_today_desc_quote_color_dark
            override fun getTextColor(): Int = R.color.gfp__ad__naver_today_text_color_dark
            override fun getCtaTheme(): CtaTheme = CtaTheme.DARK

            override fun applyTextColor(textView: TextView, textColor: Int) {
                CtaStyleDefaults.applyTextColor(this, textView, textColor)
            }

            override fun applyTo(view: NaverTodayView) {
                CtaStyleDefaults.applyTo(this, view)
            }
        }

        object LightStyle : CtaStyle {
            override fun getQuoteColor(): Int = R.color.gfp__ad__naver_today_desc_quote_color_light
            override fun getTextColor(): Int = R.color.gfp__ad__naver_today_text_color_light
            override fun getCtaTheme(): CtaTheme = CtaTheme.LIGHT

            override fun applyTextColor(textView: TextView, textColor: Int) {
                CtaStyleDefaults.applyTextColor(this, textView, textColor)
            }

            override fun applyTo(view: NaverTodayView) {
                CtaStyleDefaults.applyTo(this, view)
            }
        }
    }

    companion object {
        const val ZERO = 0L

        @JvmStatic
        fun create(parent: ViewGroup, resolvedAd: ResolvedAd2): NaverTodayLayout {
            return NaverTodayLayout.create(parent)
        }
    }
}
