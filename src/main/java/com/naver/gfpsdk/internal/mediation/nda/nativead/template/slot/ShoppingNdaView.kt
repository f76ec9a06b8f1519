/*
 * Lays out a shopping product ad slot as a square media image on top, then a row with discount and
 * price, a product title of up to two lines, and a coupon or label badge. The companion's
 * createCase runs before any view exists: it counts the title's lines ahead of time and builds a
 * ShoppingNdaCase, whose dp width and height give the slot's aspect ratio. createClickableViews
 * binds the ad's resources and sets each child's visibility and text. measureAllChildrenWithRatio
 * then sizes the children by scaling fixed dp values by the width ratio. onLayout stacks them and
 * reads the visibility createClickableViews left behind, so binding has to come before layout for
 * the positions to match the content.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.SlotTemplate
import com.naver.gfpsdk.mediation.nda.R
import app.ads.AdStyleSlotsType
import app.ads.ViewMetrics
import app.util.DisplayUtils
import viewutil.TextLayout
import com.naver.gfpsdk.internal.util.MeasureUtils

internal class ShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSlotTemplateView<ShoppingNdaView.ShoppingNdaCase>(
    context, attrs, defStyleAttr
), ViewMetrics {

    private val mediaContainer: NasFrameLayout
    private val mediaView: GfpMediaView
    private val discountView: TextView
    private val priceView: TextView
    private val productView: TextView
    private val badgeView: NasTextView

    init {
        // The layout must hold views with all six ids, because each lookup is assigned to a
        // non-null field.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_nda_view, this)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)
        discountView = findViewById(R.id.discount)
        priceView = findViewById(R.id.price)
        productView = findViewById(R.id.product)
        badgeView = findViewById(R.id.badge)
    }

    override fun measureAllChildrenWithRatio(widthInPixels: Int, heightInPixels: Int) {
        // Every dp size below is multiplied by this ratio, so the template scales evenly with
        // width; if the view is twice the base width, the 22 dp price height becomes 44 dp worth
        // of pixels.
        val ratio = widthInPixels.toFloat() / baseWidthInPixels
        // Media
        MeasureUtils.measureExactly(mediaContainer, widthInPixels, widthInPixels)

        // Discount & Price
        val priceTextSize = dpToPixelsWithRatio(TEXT_SIZE_SMALL, ratio)
        val priceH = dpToPixelsWithRatio(PRICE_HEIGHT, ratio).toInt()
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        MeasureUtils.measureAtMost(discountView, widthInPixels, priceH)
        // The first pass supplies measuredWidth, and the second pass keeps that width while fixing
        // the height to the price row height.
        MeasureUtils.measureExactly(discountView, discountView.measuredWidth, priceH)

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        MeasureUtils.measureAtMost(priceView, widthInPixels, priceH)
        MeasureUtils.measureExactly(priceView, priceView.measuredWidth, priceH)

        // Product
        val productTextSize = dpToPixelsWithRatio(16.5f, ratio)
        // The height follows the line count precomputed in createCase, not the wrapped text, so
        // the title takes 23 or 46 scaled dp; it gets 0 when there is no case or the count is 0.
        val productH = when (getAspectRatioCase()?.productLineCount) {
            1 -> dpToPixelsWithRatio(SINGLE_LINE_HEIGHT, ratio).toInt()
            2 -> dpToPixelsWithRatio(DOUBLE_LINE_HEIGHT, ratio).toInt()
            else -> 0
        }
        // Capping maxLines at the same count keeps the drawn text inside the height chosen above.
        productView.maxLines = getAspectRatioCase()?.productLineCount ?: 0
        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
        MeasureUtils.measureAtMost(productView, widthInPixels, heightInPixels)
        MeasureUtils.measureExactly(productView, widthInPixels, productH)

        // Badge
        val labelBadgeTextSize = dpToPixelsWithRatio(BADGE_TEXT_SIZE, ratio)
        val badgeH = dpToPixelsWithRatio(BADGE_HEIGHT, ratio).toInt()
        val badgeHPadding = dpToPixelsWithRatio(BADGE_PADDING, ratio).toInt()
        badgeView.setPadding(
            badgeHPadding,
            badgeView.paddingTop,
            badgeHPadding,
            badgeView.paddingBottom
        )
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelBadgeTextSize)
        MeasureUtils.measureAtMost(badgeView, widthInPixels, heightInPixels)
        // The badge keeps the width that fits its text and padding, but its height is fixed to the
        // scaled 18 dp.
        MeasureUtils.measureExactly(badgeView, badgeView.measuredWidth, badgeH)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are placed in this view's own coordinates, so its offset in the parent is not
        // added.
        val l = 0
        val t = 0
        // Spacing is recomputed here from the measured width in dp, so it follows the same scale
        // that measuring used.
        val ratio = measuredWidthInDp / baseWidthInDp
        // media
        mediaContainer.layoutAt(l, t)

        // discount & price
        val mediaBottom = mediaContainer.bottom
        val space4 = dpToPixelsWithRatio(PADDING_4, ratio)
        val space8 = dpToPixelsWithRatio(SPACING_8, ratio)
        // The discount and price share this top edge, which is the media bottom plus a scaled 8
        // dp.
        val discountLeft = (mediaBottom + space8).toInt()
        discountView.layoutAt(l, discountLeft)
        // The price follows the discount with a 4 dp gap. With no visible discount width it starts
        // at the left edge.
        val priceLeft =
            if (discountView.isVisible && discountView.measuredWidth > 0) discountView.measuredWidth + l + space4 else l.toFloat()
        // The price starts at the left edge when the discount is hidden or has zero width;
        // otherwise, for example, with a 60 px discount and a 4 px gap, it starts at 64.
        priceView.layoutAt(priceLeft.toInt(), discountLeft)

        // product
        val (productBaseTop, productSpace) =
            if (priceView.isVisible) priceView.bottom to space4 else mediaBottom to space8
        productView.layoutAt(l, (productBaseTop + productSpace).toInt())

        // label
        val badgeTop =
            (if (productView.isVisible) productView.bottom else productBaseTop) + dpToPixelsWithRatio(BADGE_SPACING, ratio)
        badgeView.layoutAt(l, badgeTop.toInt())
    }

    override fun getCustomDescription(): CharSequence {
        // Blank or null parts are dropped before joining with spaces, so an image description
        // "shoe" plus a price "10,000" with an empty discount gives "shoe 10,000".
        return listOf(
            mediaView.contentDescription,
            discountView.getVisibleText(),
            priceView.getVisibleText(),
            productView.getVisibleText(),
            badgeView.getVisibleText()
        )
            .filterNot { it.isNullOrBlank() }
            .joinToString(" ")
    }

    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: SlotTemplate,
        isDarkTheme: Boolean,
        isAlternate: Boolean
    ): Map<String, View> {
        nativeAdView.mediaView = mediaView

        // The media view is always registered as clickable under "main_image"; the other entries
        // are added only when their resource exists.
        val viewMap = mutableMapOf<String, View>("main_image" to mediaView)
        val context = context
        // This one theme color is shared by the price and the product text; the discount keeps its
        // layout color.
        val textColor = if (isDarkTheme) {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_light)
        }

        val imageResource = resolvedAdForTemplate.getImage("main_image")
        val bodyResource = resolvedAdForTemplate.getLabel("body")
        val discountResource = resolvedAdForTemplate.getLabel("discount")
        val titleResource = resolvedAdForTemplate.getLabel("title")
        val labeltextResource = resolvedAdForTemplate.getLabel("labeltext")
        val couponResource = resolvedAdForTemplate.getLabel("coupon")
        mediaView.contentDescription = imageResource?.getDescriptionText()

        // Each child is reset to GONE before its check, so a view bound again for a different ad
        // does not keep the previous ad's visibility.
        discountView.visibility = View.GONE
        // The discount is shown only when there is also a body, so a discount never appears
        // without a price.
        if (bodyResource != null && discountResource != null) {
            discountView.visibility = View.VISIBLE
            discountView.text = discountResource.text
            nativeAdView.putView(DISCOUNT_KEY, discountView)
            viewMap[DISCOUNT_KEY] = discountView
        }

        priceView.visibility = View.GONE
        if (bodyResource != null) {
            priceView.visibility = View.VISIBLE
            priceView.text = bodyResource.text
            priceView.setTextColor(textColor)
            nativeAdView.bodyView = (priceView)
            viewMap["body"] = priceView
        }

        productView.visibility = View.GONE
        if (titleResource != null) {
            productView.visibility = View.VISIBLE
            productView.text = titleResource.text
            productView.setTextColor(textColor)
            nativeAdView.titleView = (productView)
            viewMap["title"] = productView
        }

        badgeView.visibility = View.GONE
        // A coupon takes precedence over a label text, so at most one of them fills the single
        // badge view.
        if (couponResource != null) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = couponResource.text
            val tagResource = couponResource.toTagResource()
            // A color from the tag resource wins; the theme color resource is used only when the
            // tag gives none.
            val textColor = (tagResource.getTextColor(context)
                ?: getColorCompat(
                    if (isDarkTheme) {
                        R.color.gfp__ad__shopping_nda_coupon_badge_text_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_coupon_badge_text_color_light
                    }
                ))
            val borderColor = (tagResource.getBorderColor(context)
                ?: getColorCompat(
                    if (isDarkTheme) {
                        // In dark theme the coupon and label badges share one border color, while
                        // in light theme each has its own.
                        R.color.gfp__ad__shopping_nda_common_badge_border_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_coupon_badge_border_color_light
                    }
                ))
            badgeView.setTextColor(textColor)
            badgeView.setBorderColor(borderColor)
            nativeAdView.putView(COUPON_KEY, badgeView)
            viewMap[COUPON_KEY] = badgeView
        } else if (labeltextResource != null) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = labeltextResource.text

            val tagResource = labeltextResource.toTagResource()
            val textColor = (tagResource.getTextColor(context)
                ?: getColorCompat(
                    if (isDarkTheme) {
                        R.color.gfp__ad__shopping_nda_label_badge_text_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_label_badge_text_color_light
                    }
                ))
            val borderColor = (tagResource.getBorderColor(context)
                ?: getColorCompat(
                    if (isDarkTheme) {
                        R.color.gfp__ad__shopping_nda_common_badge_border_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_label_badge_border_color_light
                    }
                ))
            badgeView.setTextColor(textColor)
            badgeView.setBorderColor(borderColor)
            nativeAdView.putView(LABEL_TEXT_KEY, badgeView)
            viewMap[LABEL_TEXT_KEY] = badgeView
        }

        return viewMap
    }

    // Converts dp to pixels and scales by the given ratio.
    private fun dpToPixelsWithRatio(dp: Float, ratio: Float): Float {
        return DisplayUtils.dpToPixelsAsFloat(context, dp) * ratio
    }

    /**
     * The aspect ratio inputs, fixed before layout, which measuring and the parent use to size the
     * slot in dp.
     */
    data class ShoppingNdaCase(
        val adStyleSlotsType: AdStyleSlotsType?,
        val hasPrice: Boolean,
        val productLineCount: Int,
        val hasBadge: Boolean,
    ) : NativeSlotTemplateView.SlotAspectRatioCase {

        /**
         * This is evaluated at construction, so creating a case with an unsupported or null slots
         * type throws IllegalArgumentException.
         */
        private val slideWidth: Float = getSlideWidthFor(adStyleSlotsType)
        /**
         * The content height is in dp and sums only the parts that are present; for example,
         * price, two title lines and a badge give 22+46+18+8+4+8 = 106.
         */
        private val contentHeight: Float =
            (if (hasPrice) PRICE_HEIGHT else 0f) +
                (when (productLineCount) {
                    1 -> SINGLE_LINE_HEIGHT
                    2 -> DOUBLE_LINE_HEIGHT
                    else -> 0f
                }) +
                (if (hasBadge) BADGE_HEIGHT else 0f) +
                SPACING_8 +
                (if (hasPrice && productLineCount != 0) PRICE_PADDING else 0f) +
                (if ((hasPrice || productLineCount != 0) && hasBadge) BADGE_SPACING else 0f)

        override val widthInDp: Float get() {
            return slideWidth
        }

        override val heightInDp: Float get() {
            // The square media adds the slide width, so the slide case above is 156 wide and 262
            // tall, and an empty collection case is 177 by 185.
            return contentHeight + slideWidth
        }
    }

    companion object {

        @JvmStatic
        fun createCase(viewGroup: ViewGroup, resolvedAd: SlotTemplate): ShoppingNdaCase {
            val context = viewGroup.context
            val adStyleSlotsType = resolvedAd.adStyleSlotsType

            // Product text line count
            val textLayoutBuilder = TextLayout.builder(NasTextView(context))
            val textPaint = TextPaint()
            textPaint.textSize = DisplayUtils.dpToPixelsAsFloat(context, 16.5f)
            val sizedLayoutBuilder = textLayoutBuilder.copy(
                paint = textPaint,
                maxWidth = DisplayUtils.dpToPixels(context, getSlideWidthFor(adStyleSlotsType) + 0.5f),
                spacingMultiplier = LINE_SPACING_MULTIPLIER,
            )
            val bodyResource = resolvedAd.getLabel("body")
            val productLineCount = resolvedAd.getLabel("title")?.text?.let {
                // The count is capped at 2 to match the two supported line heights; a missing
                // title gives 0.
                TextLayout.countLines(sizedLayoutBuilder, it).coerceAtMost(2)
            } ?: 0

            return ShoppingNdaCase(
                adStyleSlotsType = adStyleSlotsType,
                hasPrice = bodyResource != null,
                productLineCount = productLineCount,
                hasBadge = resolvedAd.getLabel("labeltext") != null || resolvedAd.getLabel("coupon") != null,
            )
        }

        /**
         * Only the two slot types are accepted, and any other value, including null, throws.
         */
        private fun getSlideWidthFor(adStyleSlotsType: AdStyleSlotsType?): Float {
            return when (adStyleSlotsType) {
                AdStyleSlotsType.SLIDE_HORIZONTAL_1 -> SLIDE_WIDTH
                AdStyleSlotsType.COLLECTION_2 -> COLLECTION_WIDTH
                else -> throw IllegalArgumentException("Invalid ShoppingNdaCase adStyleSlotsType: $adStyleSlotsType")
            }
        }

        /**
         * Base widths in dp for the two slot types.
         */
        private const val SLIDE_WIDTH = 156f
        private const val COLLECTION_WIDTH = 177f

        private const val SPACING_8 = 8f
        private const val PRICE_HEIGHT = 22f
        private const val TEXT_SIZE_SMALL = 15f
        private const val PADDING_4 = 4f
        private const val TEXT_SIZE_16 = 16f
        private const val SINGLE_LINE_HEIGHT = 23f
        private const val DOUBLE_LINE_HEIGHT = 46f
        private const val LINE_SPACING_MULTIPLIER = 1.25f
        private const val PRICE_PADDING = 4f
        private const val BADGE_HEIGHT = 18f
        private const val BADGE_TEXT_SIZE = 12f
        private const val BADGE_PADDING = 4f
        private const val BADGE_SPACING = 8f

        /**
         * These keys name the views both in the native ad view's putView registry and in the
         * returned clickable map.
         */
        const val DISCOUNT_KEY = "discount"
        const val LABEL_TEXT_KEY = "labeltext"
        const val COUPON_KEY = "coupon"
    }
}
