/*
 * Shows a product as a square media with a title underneath, sized by one of three ProductType
 * cases. The companion create picks the case before the view is built, by laying out the title at
 * a fixed 115.5 dp width and counting its lines. measureAllChildrenWithRatio scales the title's
 * font and block height with the view width, and onLayout stacks the title under the media after
 * the case's top offset. createClickableViews applies the case's corner radius, the text color and
 * the title's visibility.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import app.ads.AdStyleSlotsType as AdStyleSlot
import app.ads.ViewMetrics
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAd2
import com.naver.gfpsdk.mediation.nda.R
import viewutil.TextLayout
import viewutil.dpToPixels
import viewutil.dpToPixelsFloat
import com.naver.gfpsdk.internal.util.MeasureUtils

internal class Shopping1Plus3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSlotTemplateView<Shopping1Plus3View.ProductType>(context, attrs, defStyleAttr), ViewMetrics {

    private val mediaContainer: NasFrameLayout
    private val mediaView: GfpMediaView
    private val titleView: TextView
    private var cornerRadius: Float = 0F

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_1plus3_view, this)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)
        titleView = findViewById(R.id.product)
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Everything scales with the width relative to baseWidthInPixels; the media is measured as
        // a width-by-width square.
        val ratio = widthMeasureSpec.toFloat() / baseWidthInPixels
        MeasureUtils.measureExactly(mediaContainer, widthMeasureSpec, widthMeasureSpec)

        val textSize = context.dpToPixelsFloat(15.5f) * ratio
        // The title block height is the case's content height in dp, scaled by the ratio, or 0
        // when no case is set. For example, PRODUCT2 at ratio 1.5 asks for 44 × 1.5 = 66 dp.
        val textHeight = getAspectRatioCase()?.let { dpToPxInt(it.contentHeight * ratio) } ?: 0
        titleView.maxLines = (getAspectRatioCase()?.maxLines ?: 0)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        MeasureUtils.measureExactly(titleView, widthMeasureSpec, textHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val ratio = measuredWidthInDp / baseWidthInDp

        mediaContainer.layoutAt(0, 0)
        // The space below the media is the case's top offset in pixels, scaled by the width ratio;
        // NO_PRODUCT has none.
        val topOffset = dpToPxInt(getAspectRatioCase()?.topOffset ?: 0f) * ratio
        val titleTop = topOffset.toInt() + mediaContainer.measuredHeight
        titleView.layoutAt(0, titleTop)
    }

    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAd2,
        clickableMedia: Boolean,
        clickableText: Boolean
    ): Map<String, View> {

        // The case's gap also serves as the media corner radius: 4 dp for the product cases and 0
        // for NO_PRODUCT.
        getAspectRatioCase()?.let { setCornerRadius(dpToPxFloat(it.gap)) }

        nativeAdView.mediaView = mediaView

        val clickableViews = mutableMapOf<String, View>()
        clickableViews["main_image"] = mediaView

        val textColor = if (clickableMedia) {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_light)
        }

        val image = (resolvedAdForTemplate.getImageResource("main_image"))
        val title = (resolvedAdForTemplate.getLabel("title"))

        mediaView.contentDescription = image?.getDescriptionText()
        // The title is hidden first and shown only when a title label exists and the case is not
        // NO_PRODUCT; when no case is set, the check also passes.
        titleView.visibility = View.GONE

        if ((getAspectRatioCase() != ProductType.NO_PRODUCT) && title != null) {
            titleView.visibility = View.VISIBLE
            titleView.text = title.text
            titleView.setTextColor(textColor)
            nativeAdView.titleView = titleView
            clickableViews["title"] = titleView
        }

        return clickableViews
    }

    override fun getCustomDescription(): CharSequence {
        // The padding spaces are trimmed away, so with no media description the result is just the
        // title text.
        return " ${mediaView.contentDescription ?: ""} ${titleView.text} ".trim()
    }

    private fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        mediaContainer.setCornerRadius(this.cornerRadius)
    }

    companion object {
        const val TITLE_TEXT_SIZE_DP = 15F
        const val TEXT_ASPECT_RATIO = 1.2666667f
        const val MIN_WIDTH_DP = 115f
        const val MIN_HEIGHT_DP = 115f

        const val TYPE_ONE_PRODUCT = 1
        const val TYPE_TWO_PRODUCT = 4
        const val TYPE_NO_PRODUCT = 8

        // Picks the product type from the ad style, the item count and the title's line count.
        @JvmStatic
        fun create(viewGroup: ViewGroup, resolvedAd: ResolvedAd2): ProductType? {
            val context = viewGroup.context
            val titleLayout = TextLayout.builder(NasTextView(context)).copy(
                paint = TextPaint().apply {
                    this.textSize = context.dpToPixelsFloat(15.5f)
                },
                maxWidth = context.dpToPixels(115.5f),
                spacingMultiplier = TEXT_ASPECT_RATIO
            )
            // This is null when the ad has no title label; the count uses 15.5 dp text, a 115.5 dp
            // width and TEXT_ASPECT_RATIO as the line spacing.
            val titleLines = resolvedAd.getLabel("title")?.text?.let { TextLayout.countLines(titleLayout, it) }

            // No items outside SLIDE_HORIZONTAL_ONE_LINE gives NO_PRODUCT. Otherwise a one-line
            // title gives PRODUCT1, and any other count, including a missing title, gives
            // PRODUCT2.
            val typeId = if (resolvedAd.adStyle != AdStyleSlot.SLIDE_HORIZONTAL_ONE_LINE && resolvedAd.itemCount == 0) {
                TYPE_NO_PRODUCT
            } else if (titleLines == 1) {
                TYPE_ONE_PRODUCT
            } else {
                TYPE_TWO_PRODUCT
            }
            return ProductType.fromTypeId(typeId)
        }
    }

    /**
     * Each case fixes the slot's size in dp: PRODUCT1 is 145 wide and 145 + 8 + 22 = 175 tall,
     * PRODUCT2 is 167 by 219, and NO_PRODUCT is 115 by 115.
     */
    enum class ProductType(
        val typeId: Int,
        override val widthInDp: Float,
        val topOffset: Float,
        val gap: Float,
        val contentHeight: Float,
        val maxLines: Int
    ) : NativeSlotTemplateView.SlotAspectRatioCase {
        PRODUCT1(
            typeId = TYPE_ONE_PRODUCT,
            widthInDp = MIN_WIDTH_DP + 30f,
            topOffset = 8f,
            gap = 4f,
            contentHeight = 22f,
            maxLines = 1
        ),
        PRODUCT2(
            typeId = TYPE_TWO_PRODUCT,
            widthInDp = 167f,
            topOffset = 8f,
            gap = 4f,
            contentHeight = 22f * 2,
            maxLines = 2
        ),
        NO_PRODUCT(
            typeId = TYPE_NO_PRODUCT,
            widthInDp = MIN_WIDTH_DP,
            topOffset = 0f,
            gap = 0f,
            contentHeight = 0f,
            maxLines = 0
        );

        val minWidthDp = MIN_HEIGHT_DP

        /** The square image, then the title block under it. */
        override val heightInDp: Float
            get() = widthInDp + topOffset + contentHeight

        companion object {
            @JvmStatic
            fun fromTypeId(typeId: Int): ProductType? {
                // Returns null for a type id that no case carries.
                return values().find { it.typeId == typeId }
            }
        }
    }
}
