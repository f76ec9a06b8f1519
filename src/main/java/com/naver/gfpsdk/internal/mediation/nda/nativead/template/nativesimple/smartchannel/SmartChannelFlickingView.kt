/*
 * Shows an ad as a square media on the left with a title, a price line taken from the body label,
 * and an optional badge to its right. createClickableViews fills these views from the resolved
 * ad's labels, hides the missing ones and registers them with the native ad view.
 * measureAllChildrenWithRatio sizes every child by scaling fixed dp dimensions with a ratio
 * derived from the slot height. onLayout recomputes that ratio, places the media and hands the
 * text column to layoutBadgesAndText, which chooses the badge's row from the measured widths.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel

import app.ads.ViewMetrics
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AdTextResource as LabelResource
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAd2
import com.naver.gfpsdk.internal.mediation.nda.SlotSizeSpec
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.internal.util.MeasureUtils

internal class SmartChannelFlickingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSlotTemplateView<SlotSizeSpec>(context, attrs, defStyleAttr), ViewMetrics {

    /**
     * Each dimension below is converted from dp to pixels once, at construction; measuring and
     * layout multiply them by the slot ratio.
     */
    private val mediaMargin = dpToPxInt(11f)
    private val titleHeight = dpToPxFloat(16f)
    private val priceTextSize = dpToPxFloat(16f)
    private val badgeTextSize = dpToPxFloat(11.5f)
    private val titleTextSize = dpToPxFloat(14f)
    private val badgeHeight = dpToPxFloat(20f)
    private val priceHeight = dpToPxFloat(19f)
    private val gapSmall = dpToPxFloat(6f)
    private val gapInt = dpToPxInt(12f)
    private val badgePaddingHorizontal = dpToPxFloat(6f)
    private val badgePaddingVertical = dpToPxFloat(3f)

    private val baseWidth = dpToPxFloat(80f)
    private val baseHeight = dpToPxInt(100f)
    private val mediaContainer: NasFrameLayout
    private val mediaView: GfpMediaView
    private val titleView: NasTextView
    private val priceView: NasTextView
    private val badgeView: NasTextView
    private val defaultBadgeTextColors: ColorStateList
    private val defaultBadgeBackground: Drawable?

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__smart_channel_flicking_view, this)
        mediaContainer = findViewById(R.id.gfp__ad__media_container)
        mediaView = findViewById(R.id.gfp__ad__media)
        titleView = findViewById(R.id.gfp__ad__product)
        priceView = findViewById(R.id.gfp__ad__price)
        badgeView = findViewById(R.id.gfp__ad__badge)
        // Captured right after inflation, before any ad styles the badge, so createClickableViews
        // can reset a reused badge to the layout's own colors and background.
        defaultBadgeTextColors = badgeView.textColors
        defaultBadgeBackground = badgeView.background
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val slotAspectRatioCase = getAspectRatioCase()

        // The height comes from the aspect-ratio case when one is set; otherwise it is the current
        // measured height, but never below baseHeight. Example at density 2: baseWidth is 160 px,
        // so a 200 px slot gives a ratio of 1.25.
        val slotHeight = slotAspectRatioCase?.getHeightPx(context) ?: measuredHeight.coerceAtLeast(baseHeight)
        val ratio = slotHeight.toFloat() / baseWidth

        // The media square fills the height minus a scaled margin above and below: with
        // mediaMargin at 22 px and ratio 1.25, 200 - 55 = 145 px.
        val mediaSize = (slotHeight - mediaMargin * ratio * 2).toInt()

        MeasureUtils.measureExactly(mediaContainer, mediaSize, mediaSize)
        val size = getAspectRatioCase()?.layoutPadding ?: 0
        val spacing = getAspectRatioCase()?.getGridSpacing(measuredWidthInDp, ratio) ?: 0
        // The media size and the scaled gap, layout padding and grid spacing are subtracted from
        // widthMeasureSpec; all three text views share the result as their width bound.
        val childWidthMeasureSpec = (widthMeasureSpec - mediaSize - (gapInt + size + spacing) * ratio).toInt()

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * ratio)
        val childTitleHeight = (titleHeight * ratio).toInt()
        measureWithExactHeight(titleView, childWidthMeasureSpec, childTitleHeight)

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize * ratio)
        val childPriceHeight = (priceHeight * ratio).toInt()
        measureWithExactHeight(priceView, childWidthMeasureSpec, childPriceHeight)

        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize * ratio)
        val paddingHorizontal = (badgePaddingHorizontal * ratio).toInt()
        val paddingVertical = (badgePaddingVertical * ratio).toInt()
        badgeView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        val childBadgeHeight = (badgeHeight * ratio).toInt()
        measureWithExactHeight(badgeView, childWidthMeasureSpec, childBadgeHeight)
    }

    // Measures the child with at most the given width and exactly the given height; gone children get zero.
    fun measureWithExactHeight(child: View, childWidthMeasureSpec: Int, childHeightMeasureSpec: Int) {
        val childWidth = if (child.visibility != GONE) childWidthMeasureSpec else 0
        val childHeight = if (child.visibility != GONE) childHeightMeasureSpec else 0

        // AT_MOST lets each text view report a width narrower than the bound, and
        // layoutBadgesAndText compares these measured widths.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)

        child.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The ratio comes from the measured height with the same baseHeight floor. The media sits
        // layoutPadding in from the left and mediaMargin down from the top, which matches the
        // margin subtracted on both sides during measurement.
        val layoutHeight = measuredHeight.coerceAtLeast(baseHeight)
        val ratio = layoutHeight / baseWidth
        val size = (getAspectRatioCase()?.layoutPadding ?: 0) * ratio

        mediaContainer.layoutAt(
            size.toInt(),
            (mediaMargin * ratio).toInt()
        )
        layoutBadgesAndText(mediaContainer.right, 0, ratio)
    }


    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAd2,
        clickableMedia: Boolean,
        clickableText: Boolean
    ): MutableMap<String, View> {
        val clickableViews = mutableMapOf<String, View>()

        clickableViews["main_image"] = mediaView
        nativeAdView.mediaView = mediaView

        // Each optional view is hidden first and shown only when its label exists, so a view
        // reused for a new ad never keeps the previous ad's text.
        titleView.visibility = View.GONE
        resolvedAdForTemplate.getLabel("title")?.let { label ->
            titleView.visibility = View.VISIBLE
            titleView.text = label.text
            nativeAdView.titleView = titleView
            clickableViews["title"] = titleView
        }


        priceView.visibility = View.GONE
        val body = resolvedAdForTemplate.getLabel("body")
        body?.let {
            priceView.visibility = View.VISIBLE
            priceView.text = it.text
            nativeAdView.bodyView = priceView
            clickableViews["body"] = priceView
        }


        badgeView.visibility = View.GONE
        // The badge takes the first label that findLabelAsset finds; its styling comes from the
        // label's tag resource, where any of the colors may be null.
        this.findLabelAsset(resolvedAdForTemplate)?.let { label ->
            val tagResource = label.toTagResource()
            val isBold = tagResource.isBold()
            val textColor = tagResource.getTextColor(context)
            val bgColor = tagResource.getBgColor(context)
            val borderColor = tagResource.getBorderColor(context)

            badgeView.visibility = View.VISIBLE
            badgeView.text = label.text
            badgeView.setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
            // Defaults are restored and the border is cleared before the overrides, so a color
            // this tag lacks falls back to the layout's style rather than the last ad's.
            badgeView.setTextColor(defaultBadgeTextColors)
            badgeView.background = defaultBadgeBackground
            badgeView.setBorderColor(0)
            textColor?.let { badgeView.setTextColor(it) }
            bgColor?.let { badgeView.setBackgroundColor(it) }
            borderColor?.let { badgeView.setBorderColor(it) }
            nativeAdView.putView(BADGE_TYPE, badgeView)
            clickableViews[BADGE_TYPE] = badgeView
        }
        return clickableViews
    }

    override fun getCustomDescription(): CharSequence {
        // Null results of getVisibleText and blank strings are dropped before the rest are joined
        // with single spaces.
        return listOf(titleView, priceView, badgeView)
            .mapNotNull { it.getVisibleText() }
            .filterNot { it.isBlank() }
            .joinToString(" ")
    }

    private fun layoutBadgesAndText(mediaRight: Int, top: Int, ratio: Float) {
        val slotAspectRatioCase = getAspectRatioCase()

        // Nothing is positioned when no aspect-ratio case is set.
        if (slotAspectRatioCase != null) {
            val contentSize = priceView.measuredWidth + gapSmall * ratio + badgeView.measuredWidth

            // Example at ratio 1 and density 1: price 60 + gap 6 + badge 40 gives 106. A 100 px
            // title sets isOneLine, so the badge goes under the price; a 150 px title puts the
            // badge beside the price.
            val isOneLine = titleView.measuredWidth <= contentSize

            val startMargin = slotAspectRatioCase.getSectionSpacing(isOneLine)
            // Title and price share one left edge, the media's right edge plus the scaled gap. The
            // case's spacings depend on isOneLine and are scaled by the ratio.
            titleView.layoutAt(
                (mediaRight + gapInt * ratio).toInt(),
                top + (startMargin * ratio).toInt()
            )

            val startPadding = slotAspectRatioCase.getItemSpacing(isOneLine)
            priceView.layoutAt(
                (mediaRight + gapInt * ratio).toInt(),
                titleView.bottom + (startPadding * ratio).toInt()
            )

            val endMargin = slotAspectRatioCase.getEndInset(isOneLine)
            val endPadding = slotAspectRatioCase.getStartInset(isOneLine)
            if (isOneLine) {
                badgeView.layoutAt(
                    (mediaRight + gapInt * ratio).toInt(),
                    priceView.bottom + (endMargin * ratio).toInt()
                )
            } else {
                // Places the badge to the right of the price
                badgeView.layoutAt(
                    priceView.right + (endPadding * ratio).toInt(),
                    titleView.bottom + (endMargin * ratio).toInt()
                )
            }
        }
    }

    fun findLabelAsset(resolvedAdForTemplate: ResolvedAd2): LabelResource? {
        // The lookup order is labeltext, then coupon, then discount; the result is null when none
        // of the three labels exists.
        return resolvedAdForTemplate.getLabel(LABEL_TEXT_TYPE)
            ?: resolvedAdForTemplate.getLabel(COUPON_TYPE)
            ?: resolvedAdForTemplate.getLabel(DISCOUNT_TYPE)
    }

    companion object {
        const val COUPON_TYPE = "coupon"
        const val DISCOUNT_TYPE = "discount"
        const val LABEL_TEXT_TYPE = "labeltext"
        const val BADGE_TYPE = "badge"

        @JvmStatic
        fun create(viewGroup: ViewGroup, resolvedAd: ResolvedAd2): SlotSizeSpec =
            SlotSizeSpec(viewGroup, resolvedAd.itemCount)
    }
}
