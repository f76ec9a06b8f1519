/*
 * Builds a fixed-ratio shopping search ad slot: a square image with a label placed inside it, a
 * discount and price row, up to two product title lines, a store row of icon, name and badge, and
 * a row of rating and count badges. create picks a LayoutVariant from the assets an ad carries,
 * which fixes the slot's height against its 177dp width. createClickableViews then binds each
 * asset to its view and returns the views by asset key. measureAllChildrenWithRatio sizes children
 * by the ratio of real to base width, and onLayout stacks the rows top to bottom. The darkTheme
 * flag set while binding chooses the rating dot while measuring, so binding must come first.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AdTextResource as LabelResource
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAd2
import com.naver.gfpsdk.mediation.nda.R
import app.imagerequest.ImageRequest
import app.imagerequest.ImageRequestListener
import app.imagerequest.registerCallback
import app.logging.AdsLog
import span.RatingSpan
import app.ads.ViewMetrics
import app.util.DisplayUtils
import viewutil.TextLayout
import viewutil.setWidthAndHeight
import com.naver.gfpsdk.internal.util.MeasureUtils

/**
 * Every size below is a dp constant converted to pixels and multiplied by the ratio of the real
 * width to the 177dp base, so the whole slot scales uniformly.
 */
internal class ShoppingSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : NativeSlotTemplateView<ShoppingSearchView.LayoutVariant>(context, attrs, defStyle), ViewMetrics {

    companion object {
        /**
         * Width that every LayoutVariant declares and that baseWidthInDp returns; the scale
         * factors in measuring and layout are taken relative to it.
         */
        const val BASE_WIDTH_DP = 177f
        const val GAP_LARGE = 8f
        const val GAP_SMALL = 4f

        // View size related dimensions (dp)
        const val MARGIN_S = 8f
        const val MARGIN_XS = 4f
        const val LABEL_TEXT_SIZE = 12f
        const val LABEL_PADDING_H = 8f
        const val LABEL_PADDING_V = 6f
        const val SPACING_L = 8f

        // Discount & price
        const val DISCOUNT_HEIGHT = 22f
        const val PRICE_TEXT_SIZE = 15f
        const val PRICE_SPACING = 4f

        // Product text
        const val PRODUCT_LINE_HEIGHT = 16f
        const val PRODUCT_1_LINE_HEIGHT = 23f
        const val PRODUCT_2_LINE_HEIGHT = 46f
        const val LINE_SPACING_MULTIPLIER = 1.25f

        // Store
        const val STORE_ICON_SIZE = 24f
        const val STORE_TEXT_SIZE = 15f
        const val STORE_BADGE_HEIGHT = 24f

        // Badges
        const val BADGE_SPACING = 4f
        const val RATING_SPACING = 4f
        const val BADGE_GAP = 4f
        const val BADGE_TOP_MARGIN = 2f
        const val BADGE_TEXT_SIZE = 11f
        const val BADGE_HEIGHT = 18f

        const val STAR_BADGE_TEXT_SIZE = 12f
        const val STORE_BADGE_PADDING = 4f
        const val REVIEW_SPACING = 4f

        const val RATING_ICON_SIZE = 11f
        const val DOT_SIZE = 3f
        const val RATING_ICON_GAP = 2f

        const val RATING_FORMAT = "{star}%s{dot}%s"
        const val DISCOUNT_KEY = "discount"
        const val LABEL_KEY = "labeltext"
        const val NEW_PRODUCT_KEY = "newproduct"
        const val STAR_KEY = "star"
        const val STAR_COUNT_KEY = "starcount"
        const val OFFICIAL_KEY = "official"
        const val REVIEW_KEY = "review"
        const val ZZIM_KEY = "zzim"
        const val PURCHASE_KEY = "purchase"

        private val LOG_TAG = ShoppingSearchView::class.java.simpleName

        @JvmStatic
        fun create(viewGroup: ViewGroup, resolvedAd: ResolvedAd2): LayoutVariant? {
            val context = viewGroup.context
            val tv = NasTextView(context)
            val layoutBuilder = TextLayout.builder(tv)
            val textPaint = TextPaint()

            textPaint.textSize = DisplayUtils.dpToPixelsAsFloat(context, 16.5f)
            val layout = layoutBuilder.copy(
                paint = textPaint,
                maxWidth = DisplayUtils.dpToPixels(context, 177.5f),
                spacingMultiplier = LINE_SPACING_MULTIPLIER
            )

            // Number of title lines the product text needs, at most two
            val lineCount = resolvedAd.getLabelResource("title")?.text?.let {
                TextLayout.countLines(layout, it).coerceAtMost(2)
            } ?: 0

            val hasStore = resolvedAd.getLabelResource("advertiser") != null
            // A star rating counts toward the badge row only when its count label is also present,
            // which is the same pair createClickableViews needs to show the star badge; purchase,
            // review or zzim alone each suffice.
            val hasBadge = listOf(
                resolvedAd.getLabelResource(STAR_KEY)?.takeIf { resolvedAd.getLabelResource(STAR_COUNT_KEY) != null },
                resolvedAd.getLabelResource(PURCHASE_KEY),
                resolvedAd.getLabelResource(REVIEW_KEY),
                resolvedAd.getLabelResource(ZZIM_KEY)
            ).any { it != null }
            // The twelve variants cover every mix of lineCount 0–2, hasStore and hasBadge, so null
            // comes back only if lineCount falls outside 0–2. hasStore looks only at "advertiser",
            // so the variant can differ from the views bound later.
            return LayoutVariant.values().find {
                it.hasBadge() == hasBadge && it.hasStore() == hasStore && it.getLineCount() == lineCount
            }
        }
    }

    /**
     * Each constant fixes a slot height in dp for one mix of title lines, store row and badge row,
     * and the width is always 177dp. For example, PRODUCT_2_LINE_WITH_STORE_BADGE gives 177×311.
     * Measuring later reads getLineCount to size the product text.
     */
    enum class LayoutVariant(
        private val basePxHeight: Float,
        private val lineCount: Int,
        private val hasStore: Boolean,
        private val hasBadge: Boolean
    ) : SlotAspectRatioCase {
        NON_PRODUCT(207f, 0, false, false),
        NON_PRODUCT_WITH_STORE(235f, 0, true, false),
        NON_PRODUCT_WITH_BADGE(233f, 0, false, true),
        NON_PRODUCT_WITH_STORE_BADGE(261f, 0, true, true),
        PRODUCT_1_LINE(234f, 1, false, false),
        PRODUCT_1_LINE_WITH_STORE(261.5f, 1, true, false),
        PRODUCT_1_LINE_WITH_BADGE(260f, 1, false, true),
        PRODUCT_1_LINE_WITH_STORE_BADGE(288f, 1, true, true),
        PRODUCT_2_LINE(257f, 2, false, false),
        PRODUCT_2_LINE_WITH_STORE(284.5f, 2, true, false),
        PRODUCT_2_LINE_WITH_BADGE(283f, 2, false, true),
        PRODUCT_2_LINE_WITH_STORE_BADGE(311f, 2, true, true);

        fun hasBadge() = hasBadge

        fun hasStore() = hasStore

        fun getLineCount() = lineCount

        override val widthInDp = BASE_WIDTH_DP

        /**
         * Returns basePxHeight unchanged; the enum values serve as dp heights.
         */
        override val heightInDp: Float
            get() = basePxHeight
    }

    /**
     * Inflation must run before the view fields below, because Kotlin runs initializers in
     * declaration order and each findViewById needs the inflated children. Moving this block down
     * would leave the lookups without children to find.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_search_view, this)
    }

    private val mediaContainer: NasFrameLayout = findViewById(R.id.media_container)
    private val mediaView: GfpMediaView = findViewById(R.id.media)
    private val labelView: NasTextView = findViewById(R.id.label)
    private val discountView: NasTextView = findViewById(R.id.discount)
    private val priceView: NasTextView = findViewById(R.id.price)
    private val productView: NasTextView = findViewById(R.id.product)
    private val storeIconContainer: NasFrameLayout = findViewById(R.id.store_icon_container)
    private val storeIconView: NasImageView = findViewById(R.id.store_icon)
    private val storeIconDimmedView: View = findViewById(R.id.store_icon_dimmed_view)
    private val storeTextView: NasTextView = findViewById(R.id.store_text)
    private val storeBadgeView: NasTextView = findViewById(R.id.store_badge)
    private val purchaseBadgeView: NasTextView = findViewById(R.id.purchase_badge)
    private val starBadgeView: NasTextView = findViewById(R.id.star_badge)
    private val reviewBadgeView: NasTextView = findViewById(R.id.review_badge)
    private val saveBadgeView: NasTextView = findViewById(R.id.save_badge)

    @SuppressLint("SetTextI18n")
    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAd2,
        darkTheme: Boolean,
        showDimmedView: Boolean
    ): Map<String, View> {
        val viewMap = mutableMapOf<String, View>()
        viewMap["main_image"] = mediaView

        // Only the product title gets this theme color; the other text views keep colors from the
        // asset or the layout.
        val darkThemeTextColor = if (darkTheme) {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_light)
        }
        // Stored for measureAllChildrenWithRatio, which picks the light or dark rating dot from
        // it.
        this.darkTheme = darkTheme

        val mainImage = resolvedAdForTemplate.getImageResource("main_image")
        val body = resolvedAdForTemplate.getLabelResource("body")
        val discount = resolvedAdForTemplate.getLabelResource(DISCOUNT_KEY)
        val title = resolvedAdForTemplate.getLabelResource("title")
        val newProduct = resolvedAdForTemplate.getLabelResource(NEW_PRODUCT_KEY)
        val label = resolvedAdForTemplate.getLabelResource(LABEL_KEY)
        val store = resolvedAdForTemplate.getImageResource("icon")
        val storeText = resolvedAdForTemplate.getLabelResource("advertiser")
        val storeBadge = resolvedAdForTemplate.getLabelResource(OFFICIAL_KEY)
        val star = resolvedAdForTemplate.getLabelResource(STAR_KEY)
        val starCount = resolvedAdForTemplate.getLabelResource(STAR_COUNT_KEY)
        val purchase = resolvedAdForTemplate.getLabelResource(PURCHASE_KEY)
        val review = resolvedAdForTemplate.getLabelResource(REVIEW_KEY)
        val zzim = resolvedAdForTemplate.getLabelResource(ZZIM_KEY)

        nativeAdView.mediaView = mediaView
        mediaView.contentDescription = mainImage?.let { it.getDescriptionText() }

        // newProduct and label share labelView. When both exist, label is bound second, so its
        // text and style remain, and both keys map to the same view.
        labelView.visibility = GONE
        if (newProduct != null) {
            bindTextAsset(labelView, newProduct)
            nativeAdView.putView(NEW_PRODUCT_KEY, labelView)
            viewMap[NEW_PRODUCT_KEY] = labelView
        }
        if (label != null) {
            bindTextAsset(labelView, label)
            nativeAdView.putView(LABEL_KEY, labelView)
            viewMap[LABEL_KEY] = labelView
        }

        discountView.visibility = GONE
        if (discount != null) {
            bindTextAsset(discountView, discount)
            nativeAdView.putView(DISCOUNT_KEY, discountView)
            viewMap[DISCOUNT_KEY] = discountView
        }

        priceView.visibility = GONE
        if (body != null) {
            bindTextAsset(priceView, body)
            nativeAdView.bodyView = priceView
            viewMap["body"] = priceView
        }

        productView.visibility = GONE
        if (title != null) {
            bindTextAsset(productView, title)
            productView.setTextColor(darkThemeTextColor)
            nativeAdView.titleView = productView
            viewMap["title"] = productView
        }

        storeIconContainer.visibility = GONE
        storeTextView.visibility = GONE
        storeBadgeView.visibility = GONE

        // The container is made visible, not just the image, so its measured width drives the
        // store row spacing in measuring and layout.
        if (store != null) {
            storeIconContainer.visibility = VISIBLE
            storeIconView.contentDescription = store.getDescriptionText()
            // The dim overlay follows showDimmedView only when a store icon exists; otherwise the
            // whole container stays GONE.
            storeIconDimmedView.visibility = if (showDimmedView) {
                VISIBLE
            } else {
                GONE
            }
            val storeIconImageRequest = ImageRequest(store.image.getUri())
            // On success the bitmap becomes the icon drawable. On failure only a warning is
            // logged, and the container stays visible with an empty icon.
            storeIconImageRequest.registerCallback(object : ImageRequestListener {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    storeIconView.setImageDrawable(BitmapDrawable(context.resources, response))
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    AdsLog.warn(LOG_TAG, "Failed to load store icon.")
                }
            })
            nativeAdView.iconView = storeIconView
            viewMap["icon"] = storeIconView
        }
        if (storeText != null) {
            bindTextAsset(storeTextView, storeText)
            nativeAdView.advertiserView = storeTextView
            viewMap["advertiser"] = storeTextView
        }
        if (storeBadge != null) {
            bindTextAsset(storeBadgeView, storeBadge)
            nativeAdView.putView(OFFICIAL_KEY, storeBadgeView)
            viewMap[OFFICIAL_KEY] = storeBadgeView
        }

        purchaseBadgeView.visibility = GONE
        if (purchase != null) {
            bindTextAsset(purchaseBadgeView, purchase)
            nativeAdView.putView(PURCHASE_KEY, purchaseBadgeView)
            viewMap[PURCHASE_KEY] = purchaseBadgeView
        }

        starBadgeView.visibility = GONE
        // The star badge needs both rating and count. Its text is built here rather than through
        // bindTextAsset so that spans can color its parts. Besides the two text colors, only the
        // border color is taken from the assets.
        if (star != null && starCount != null) {
            val starTextColor: Int? = star.toTagResource().getTextColor(context)
            val starCountTextColor: Int? = starCount.toTagResource().getTextColor(context)
            val starBadgeBorderColor: Int? = star.toTagResource().getBorderColor(context)

            starBadgeView.apply {
                visibility = VISIBLE
                // The "{star}" placeholder (indices 0–5) and "{dot}" are later drawn as RatingSpan
                // icons in measuring and swapped for words in getCustomDescription. The fixed
                // offsets expect the rating text to fill indices 6–8, i.e. three characters such
                // as "4.5", so that "{dot}" covers 9–13 and the count starts at 14.
                text = "{star}${star.text}{dot}${starCount.text}"

                val textSpan = text as Spannable
                starTextColor?.let { color ->
                    textSpan.setSpan(
                        ForegroundColorSpan(color),
                        6,
                        9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The rating is bolded whether or not a color was given.
                textSpan.setSpan(
                    StyleSpan(Typeface.BOLD),
                    6,
                    9,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The count color runs from index 14 to the end of the text.
                starCountTextColor?.let {
                    textSpan.setSpan(
                        ForegroundColorSpan(it),
                        14,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                starBadgeBorderColor?.let {
                    setBorderColor(it)
                }
            }
            nativeAdView.putView(STAR_KEY, starBadgeView)
            viewMap[STAR_KEY] = starBadgeView
        }

        reviewBadgeView.visibility = GONE
        if (review != null) {
            bindTextAsset(reviewBadgeView, review)
            nativeAdView.putView(REVIEW_KEY, reviewBadgeView)
            viewMap[REVIEW_KEY] = reviewBadgeView
        }

        saveBadgeView.visibility = GONE
        if (zzim != null) {
            bindTextAsset(saveBadgeView, zzim)
            nativeAdView.putView(ZZIM_KEY, saveBadgeView)
            viewMap[ZZIM_KEY] = saveBadgeView
        }
        return viewMap
    }

    /**
     * Sizes every child for the given width. scale is widthPx over baseWidthInPixels, so when
     * widthPx equals the base width scale is 1 and each dp constant maps to its plain pixel value;
     * at twice that width every size doubles. It must run after createClickableViews so that the
     * text, spans and darkTheme are already set.
     */
    override fun measureAllChildrenWithRatio(widthPx: Int, heightPx: Int) {
        val scale = widthPx / baseWidthInPixels

        // media
        mediaContainer.setWidthAndHeight(widthPx, widthPx)

        // label
        val labelHorizontalPadding: Int = dpToPx(LABEL_PADDING_H, scale).toInt()
        val labelVerticalPadding: Int = dpToPx(LABEL_PADDING_V, scale).toInt()
        labelView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(LABEL_TEXT_SIZE, scale))
            setPadding(
                labelHorizontalPadding,
                labelVerticalPadding,
                labelHorizontalPadding,
                labelVerticalPadding
            )
            MeasureUtils.measureAtMost(this, widthPx, heightPx)
        }

        // price
        val discountHeight = dpToPx(DISCOUNT_HEIGHT, scale).toInt()
        val discountTextSize = dpToPx(PRICE_TEXT_SIZE, scale)
        val priceSpacing = dpToPx(PRICE_SPACING, scale)
        // Discount and price share a fixed 22dp row height and 15dp text size; only their widths
        // follow the text.
        discountView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
            MeasureUtils.measureAtMost(this, widthPx, discountHeight)
            setWidthAndHeight(
                measuredWidth = measuredWidth,
                measuredHeight = discountHeight
            )
        }

        // Price gets what remains beside the discount. For example, widthPx 354, a 100px discount
        // and 8px spacing leave 246px. With no discount width, price may use the full width.
        val priceWidth = if (discountView.measuredWidth > 0)
            (widthPx - discountView.measuredWidth - priceSpacing).toInt()
        else
            widthPx
        priceView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
            MeasureUtils.measureAtMost(this, priceWidth, discountHeight)
            setWidthAndHeight(
                measuredWidth = measuredWidth,
                measuredHeight = discountHeight
            )
        }

        // product
        val productTextSize = DisplayUtils.dpToPixelsAsFloat(context, 16.5f) * scale
        // Height follows the chosen variant's line count: 23dp for one line and 46dp for two. It
        // is 0, together with maxLines 0, when the title had no lines or no variant is set.
        val productHeight = when (getAspectRatioCase()?.getLineCount()) {
            1 -> dpToPx(PRODUCT_1_LINE_HEIGHT, scale).toInt()
            2 -> dpToPx(PRODUCT_2_LINE_HEIGHT, scale).toInt()
            else -> 0
        }
        productView.apply {
            maxLines = getAspectRatioCase()?.getLineCount() ?: 0
            setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
            setWidthAndHeight(
                measuredWidth = widthPx,
                measuredHeight = productHeight
            )
        }
        // store
        val storeSectionGap = dpToPx(BADGE_SPACING, scale)
        val storeBadgeHeight = dpToPx(STORE_BADGE_HEIGHT, scale).toInt()
        val storeIconSize = dpToPx(STORE_ICON_SIZE, scale).toInt()
        val clickAreaWidth = dpToPx(BADGE_GAP, scale).toInt()
        val storeBadgeHorizontalPadding = dpToPx(STORE_BADGE_PADDING, scale).toInt()
        val storeBadgeVerticalPadding = dpToPx(BADGE_TOP_MARGIN, scale).toInt()
        storeTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(STORE_TEXT_SIZE, scale))
        }
        storeBadgeView.apply {
            setPadding(
                storeBadgeHorizontalPadding,
                storeBadgeVerticalPadding,
                storeBadgeHorizontalPadding,
                storeBadgeVerticalPadding
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(BADGE_TEXT_SIZE, scale))
        }
        storeIconContainer.setWidthAndHeight(storeIconSize, storeIconSize)
        // The store badge is limited to the 24dp row height minus 4dp on each side, which leaves
        // 16dp at scale 1.
        MeasureUtils.measureAtMost(storeBadgeView, widthPx, storeBadgeHeight - clickAreaWidth * 2)

        // Counts which of the icon and badge took any width; each one that did costs one 4dp gap.
        val visibleStoreSectionCount: Int = listOf(
            storeIconContainer.measuredWidth,
            storeBadgeView.measuredWidth
        ).count {
            it > 0
        }

        // Store text gets the rest. At scale 1, with widthPx worth 177dp, a 24dp icon and a 30dp
        // badge, it gets 177 − 24 − 30 − 2×4 = 115dp.
        val widthToAllocateForStoreText =
            ((widthPx - storeBadgeView.measuredWidth - storeIconContainer.measuredWidth) -
                storeSectionGap * visibleStoreSectionCount).toInt()

        MeasureUtils.measureAtMost(storeTextView, widthToAllocateForStoreText, heightPx)
        // The width stays at what the text needed, and the height is forced to the 24dp store row.
        storeTextView.setWidthAndHeight(
            measuredWidth = storeTextView.measuredWidth,
            measuredHeight = storeBadgeHeight
        )

        val badgeHeight = dpToPx(BADGE_HEIGHT, scale).toInt()
        val badgeHorizontalPadding = dpToPx(BADGE_GAP, scale).toInt()
        // Every badge gets 4dp side padding, keeps its existing vertical padding, and gets 12dp
        // text and a fixed 18dp height. The star badge is measured here before its icon spans
        // exist, and it is measured again at the end of this method.
        getBadgeViews().forEach { badgeTextView ->
            badgeTextView.apply {
                setPadding(
                    badgeHorizontalPadding,
                    badgeTextView.paddingTop,
                    badgeHorizontalPadding,
                    badgeTextView.paddingBottom
                )
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(STAR_BADGE_TEXT_SIZE, scale))
                MeasureUtils.measureAtMost(this, widthPx, heightPx)
                setWidthAndHeight(
                    measuredWidth = measuredWidth,
                    measuredHeight = badgeHeight
                )
            }
        }

        // rating text
        val ratingIconSize = dpToPx(RATING_ICON_SIZE, scale).toInt()
        val dotSize = dpToPx(DOT_SIZE, scale).toInt()
        val ratingSpacing = dpToPx(RATING_ICON_GAP, scale)

        // takeIf guards the fixed ranges below. With fewer than 14 characters the ranges would
        // pass the text end, so no icons are added. The safe cast yields null if the text is not
        // Spannable.
        val spanText = (starBadgeView.text as? Spannable)?.takeIf { it.length >= 14 }
        // Draws the star icon over "{star}" (0–6) at 11dp square, with 2dp after it.
        spanText?.setSpan(
            RatingSpan(
                context = starBadgeView.context,
                iconResourceId = R.drawable.gfp__ad__badge_rating_star,
                size = Rect(0, 0, ratingIconSize, ratingIconSize),
                end = ratingSpacing
            ),
            0,
            6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val dotRes = if (darkTheme) {
            R.drawable.gfp__ad__badge_rating_dot_dark
        } else {
            R.drawable.gfp__ad__badge_rating_dot_light
        }
        // Draws the 3dp dot over "{dot}" (9–14) with 2dp on both sides, using the dark or light
        // drawable according to darkTheme.
        spanText?.setSpan(
            RatingSpan(
                context = starBadgeView.context,
                iconResourceId = dotRes,
                size = Rect(0, 0, dotSize, dotSize),
                start = ratingSpacing,
                end = ratingSpacing
            ),
            9,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Measured again because the spans changed the drawn width; the height is forced back to
        // 18dp.
        MeasureUtils.measureAtMost(starBadgeView, widthPx, heightPx)
        starBadgeView.setWidthAndHeight(
            measuredWidth = starBadgeView.measuredWidth,
            measuredHeight = badgeHeight
        )
    }

    /**
     * Used with measuredWidthInDp in onLayout both for scale and for the badge overflow limit.
     */
    override val baseWidthInDp: Float = BASE_WIDTH_DP

    /**
     * Stacks the rows top to bottom. directlyUpperBottom tracks the bottom of the last visible
     * row, so a hidden row adds no height, although the margin before the next row is still added.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are placed in this view's own coordinates, so its offset in the parent is not
        // added.
        val left = 0
        val top = 0
        val scale = measuredWidthInDp / baseWidthInDp

        // media
        mediaContainer.setPosition(left, top)

        // label
        val offset = dpToPx(MARGIN_S, scale).toInt()
        // The label sits 8dp inside the media square's top-left corner.
        labelView.setPosition(left + offset, top + offset)

        // price
        var directlyUpperBottom = mediaContainer.bottom
        val discountTop = directlyUpperBottom + dpToPx(MARGIN_S, scale).toInt()
        // Both views start at discountTop, and then the discount moves by the baseline difference
        // so both texts share one baseline. For example, if the price baseline is 18px and the
        // discount baseline is 15px, the discount is placed 3px lower.
        val baselineDiff = priceView.baseline - discountView.baseline
        val priceTop = if (baselineDiff != 0) {
            discountTop + baselineDiff
        } else {
            discountTop
        }
        discountView.setPosition(left, priceTop)
        // Price starts after the discount plus 4dp when the discount has width; otherwise it
        // starts at the left edge.
        val priceLeft = left +
            if (discountView.measuredWidth > 0) {
                discountView.measuredWidth + dpToPx(PRICE_SPACING, scale).toInt()
            } else {
                0
            }
        priceView.setPosition(priceLeft, discountTop)
        // Only the price's visibility decides whether this row counts, so a discount shown without
        // a price leaves the next row measured from the media bottom.
        directlyUpperBottom = if (priceView.isVisible) {
            priceView.bottom
        } else {
            directlyUpperBottom
        }

        // product
        val productTop: Int = directlyUpperBottom + dpToPx(MARGIN_XS, scale).toInt()
        productView.setPosition(left, productTop)
        directlyUpperBottom = if (productView.isVisible) {
            productView.bottom
        } else {
            directlyUpperBottom
        }

        // store
        val storeTop: Int = directlyUpperBottom + dpToPx(MARGIN_XS, scale).toInt()
        // storeIconLeft ends up as the x where the store text starts (after the icon and 4dp).
        // storeTextLeft ends up as the x where the badge starts (after the text and 4dp). Parts
        // with zero width take no space.
        val clickAreaPx = dpToPx(MARGIN_XS, scale).toInt()
        val storeIconLeft = left + if (storeIconContainer.measuredWidth > 0) {
            storeIconContainer.measuredWidth + clickAreaPx
        } else {
            0
        }
        val storeTextLeft = storeIconLeft + if (storeTextView.measuredWidth > 0) {
            storeTextView.measuredWidth + clickAreaPx
        } else {
            0
        }
        storeIconContainer.setPosition(left, storeTop)
        storeTextView.setPosition(storeIconLeft, storeTop)
        // The badge is moved down 4dp so that its shorter box sits within the 24dp store row.
        storeBadgeView.setPosition(storeTextLeft, storeTop + dpToPx(MARGIN_XS, scale).toInt())
        // Only the store text's visibility decides whether the store row pushes the badge row
        // down.
        directlyUpperBottom = if (storeTextView.isVisible) {
            storeTextView.bottom
        } else {
            directlyUpperBottom
        }

        // The badge row starts 8dp lower and places badges left to right in getBadgeViews order,
        // with 4dp between them; zero-width badges take no space.
        val badgeTop: Int = directlyUpperBottom + dpToPx(MARGIN_S, scale).toInt()
        val badgeSpacing: Int = dpToPx(MARGIN_XS, scale).toInt()

        // badge
        var badgeLeft = left
        getBadgeViews().forEach { badgeTextView ->
            badgeTextView.setPosition(
                badgeLeft,
                badgeTop
            )
            // The limit is left plus widthPx, because the base width is scaled by widthPx / base. A
            // badge crossing it is hidden, but badgeLeft still advances by its width, so every
            // badge after it in getBadgeViews order also overflows.
            if (badgeLeft + badgeTextView.measuredWidth > left + dpToPx(baseWidthInDp, scale)) {
                badgeTextView.visibility = GONE
            }
            badgeLeft += (
                badgeTextView.measuredWidth +
                    if (badgeTextView.measuredWidth > 0) {
                        badgeSpacing
                    } else {
                        0
                    }
                )
        }
    }

    /**
     * Builds the accessibility text from visible views in top-to-bottom order, joined by single
     * spaces with blank parts skipped. The star badge's "{star}" and "{dot}" placeholders are
     * replaced by the gfp__ad__shopping_search_star and gfp__ad__shopping_search_review strings
     * instead of reading out the icon markers.
     */
    override fun getCustomDescription(): CharSequence {
        val starText = resources.getString(R.string.gfp__ad__shopping_search_star)
        val reviewText = resources.getString(R.string.gfp__ad__shopping_search_review)
        val labelText = labelView.getVisibleText()
        val mediaViewContentDescription = mediaView.contentDescription
        val discountText = discountView.getVisibleText()
        val priceText = priceView.getVisibleText()
        val productText = productView.getVisibleText()
        // The icon description counts only while its container is shown, because the image view
        // itself is never hidden.
        val storeIconText = if (storeIconContainer.isVisible) storeIconView.contentDescription else null
        val storeText = storeTextView.getVisibleText()
        val storeBadgeText = storeBadgeView.getVisibleText()
        val purchaseBadgeText = purchaseBadgeView.getVisibleText()
        val starBadgeText = starBadgeView.getVisibleText()
            ?.let { Regex("\\{star\\}").replace(it, starText) }
            ?.let { Regex("\\{dot\\}").replace(it, reviewText) }
        val reviewBadgeText = reviewBadgeView.getVisibleText()
        val saveBadgeText = saveBadgeView.getVisibleText()
        return listOf(
            labelText,
            mediaViewContentDescription,
            discountText,
            priceText,
            productText,
            storeIconText,
            storeText,
            storeBadgeText,
            purchaseBadgeText,
            starBadgeText,
            reviewBadgeText,
            saveBadgeText
        ).filterNot { it.isNullOrBlank() }.joinToString(separator = " ")
    }

    /**
     * This order sets both the left-to-right placement of the badges and which badges drop first
     * when the row overflows.
     */
    private fun getBadgeViews(): List<NasTextView> {
        return listOf<NasTextView>(
            purchaseBadgeView,
            starBadgeView,
            reviewBadgeView,
            saveBadgeView
        )
    }

    /**
     * Written only by createClickableViews; it stays false until that runs.
     */
    private var darkTheme: Boolean = false

    /**
     * Sets the asset's text and makes the view visible. Bold and the text, background and border
     * colors are applied only when the asset provides them. Otherwise the view keeps what it
     * already had, including values from an earlier bind to the same view.
     */
    private fun bindTextAsset(textView: NasTextView, resource: LabelResource) {
        val appliesFakeBoldText = resource.toTagResource().isBold()
        val textColor: Int? = resource.toTagResource().getTextColor(textView.context)
        val backgroundColor: Int? = resource.toTagResource().getBgColor(textView.context)
        val borderColor: Int? = resource.toTagResource().getBorderColor(textView.context)
        val style = if (appliesFakeBoldText) {
            Typeface.BOLD
        } else {
            null
        }

        textView.apply {
            visibility = VISIBLE
            text = resource.text
            style?.let { setTypeface(null, it) }
            textColor?.let { setTextColor(it) }
            backgroundColor?.let { setBackgroundColor(it) }
            borderColor?.let { setBorderColor(it) }
        }
    }

    /**
     * Converts dp to pixels for this display and then multiplies by the slot scale. For example,
     * 8dp at density 2 and scale 1.5 gives 24px.
     */
    private fun dpToPx(dp: Float, scale: Float): Float {
        return DisplayUtils.dpToPixelsAsFloat(context, dp) * scale
    }
}
