/*
 * Renders a shopping-style native ad template that is filled from a NativeAssetProvider and then
 * measured and laid out by hand. bindAndGetClickableViews sets each child's visibility, text and
 * colors, fills at most two label-badge slots, and returns the clickable views keyed by asset
 * name. measureAllChildrenWithRatio sizes every child from a scale factor (this view's height
 * divided by baseHeightInPixels) and the spec returned by createLayoutSpec. onLayout places
 * children using only their measured sizes. Binding therefore has to come before measuring, and
 * measuring before layout, because badge sizes, CTA height and the spec choice all read the
 * visibilities that binding sets.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AdLayoutSpec
import com.naver.gfpsdk.internal.mediation.nda.CompactLayoutSpec
import com.naver.gfpsdk.internal.mediation.nda.CompactSlotDimensions
import com.naver.gfpsdk.internal.mediation.nda.LargeLayoutSpec
import com.naver.gfpsdk.internal.mediation.nda.LargeSlotDimensions
import com.naver.gfpsdk.internal.mediation.nda.NativeAdLayoutSizes
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSizeSpec
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.internal.util.MeasureUtils
import viewutils.ViewResourceHelper

/**
 * Implements ViewResourceHelper, whose getColorCompat and loadDrawable supply the theme colors and
 * the badge gradient used while binding.
 */
class ShoppingLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSimpleTemplateView(context, attrs, defStyleAttr), ViewResourceHelper {

    private val advertiserView: TextView
    private val newBadge: TextView
    /**
     * Declared as NasTextView rather than TextView because binding calls setBorderColor on it.
     */
    private val attentionBadge: NasTextView
    private val topDivider: View
    private val mediaContainer: NasFrameLayout
    private val mediaView: GfpMediaView
    private val bodyView: TextView
    /**
     * Each badge slot is a container holding an image view and a text view; binding makes at most
     * one of them visible, and measuring sizes the container from whichever one is shown.
     */
    private val firstBadgeContainer: NasFrameLayout
    private val firstImageBadge: NasImageView
    private val firstTextBadge: NasTextView
    private val secondBadgeContainer: NasFrameLayout
    private val secondImageBadge: NasImageView
    private val secondTextBadge: NasTextView
    /**
     * Holds either the CTA or the bottom divider; its measured height is the CTA height or the
     * divider height, depending on whether the CTA is visible.
     */
    private val ctaContainer: FrameLayout
    private val ctaView: NasTextView
    private val bottomDivider: View
    private val noticeView: TextView
    private val adChoicesView: GfpAdChoicesView

    /**
     * The layout is inflated into this view first, so every findViewById below resolves against
     * its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_label_view, this)
        advertiserView = findViewById(R.id.advertiser)
        newBadge = findViewById(R.id.new_badge)
        attentionBadge = findViewById(R.id.attention_badge)
        topDivider = findViewById(R.id.top_divider)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)
        bodyView = findViewById(R.id.body)
        firstBadgeContainer = findViewById(R.id.first_badge_container)
        firstImageBadge = findViewById(R.id.first_image_badge)
        firstTextBadge = findViewById(R.id.first_text_badge)
        secondBadgeContainer = findViewById(R.id.second_badge_container)
        secondImageBadge = findViewById(R.id.second_image_badge)
        secondTextBadge = findViewById(R.id.second_text_badge)
        ctaContainer = findViewById(R.id.cta_or_bottom_divider_container)
        ctaView = findViewById(R.id.cta)
        bottomDivider = findViewById(R.id.bottom_divider)
        noticeView = findViewById(R.id.notice)
        adChoicesView = findViewById(R.id.ad_choices)
    }

    /**
     * Reads headerHeight from a newly built spec on every access, so the value follows the current
     * measured width and CTA visibility.
     */
    override val baseWidthInDp: Float get() {
        return createLayoutSpec().headerHeight
    }

    /**
     * Uses the spec's footerHeight, which is recomputed on every read in the same way as the base
     * width.
     */
    override val baseHeightInDp: Float get() {
        return createLayoutSpec().footerHeight
    }

    @Suppress("MagicNumber")
    override fun measureAllChildrenWithRatio(parentWidth: Int, parentHeight: Int) {
        // Every scaled size below comes from this one ratio. For example, a 300 px tall view with
        // a base height of 200 px gives 1.5, which is passed to each scaled* call on the spec.
        val scaleFactor = (parentHeight.toFloat() / baseHeightInPixels.toFloat())

        // Used again for the body width and the footnote width, so both keep the same outer
        // margin.
        val outerSpacing = createLayoutSpec().scaledFifteen(scaleFactor)

        advertiserView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            createLayoutSpec().scaledDescriptionSize(scaleFactor)
        )
        // Measured at most, so the advertiser keeps its natural width; that width decides below
        // whether the header row fits.
        MeasureUtils.measureAtMost(advertiserView, parentWidth, parentHeight)
        val advertiserWidth = advertiserView.measuredWidth
        val advertiserHeight = advertiserView.measuredHeight

        newBadge.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            createLayoutSpec().scaledPaddingTwelve(scaleFactor)
        )
        // The new badge is measured whatever its visibility, and its width always counts toward
        // the header row.
        MeasureUtils.measureAtMost(newBadge, parentWidth, parentHeight)
        val newBadgeWidth = newBadge.measuredWidth
        val smallSpacing = createLayoutSpec().scaledSmallGap(scaleFactor)

        attentionBadge.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            createLayoutSpec().scaledMarginTen(scaleFactor)
        )
        MeasureUtils.measureAtMost(attentionBadge, parentWidth, parentHeight)

        val attentionTextWidth = attentionBadge.measuredWidth
        val padding = createLayoutSpec().scaledIconMargin(scaleFactor)
        // Horizontal padding is added on both sides only when there is text. For example, 40 px of
        // text with 4 px padding gives 48 px, while an empty badge stays at 0 and reserves no
        // header space.
        val attentionBadgeWidth = if (attentionTextWidth > 0) (attentionTextWidth + 2 * padding).toInt() else 0
        val defaultSpacing = createLayoutSpec().scaledBodyGap(scaleFactor)

        // Re-measured exactly, so the badge height is fixed by the spec rather than by the text.
        MeasureUtils.measureExactly(
            attentionBadge,
            attentionBadgeWidth,
            createLayoutSpec().scaledButtonHeight(scaleFactor)
        )

        // Shrink the advertiser name when the header row does not fit
        val availableWidth = createLayoutSpec().insetWidth(parentWidth, scaleFactor)
        // Example: available 300 px, advertiser 220, small gap 4, new badge 30, default spacing 8
        // and attention badge 48 add up to 310, which is more than 300, so the advertiser is
        // shrunk.
        if (availableWidth < advertiserWidth + smallSpacing + newBadgeWidth + defaultSpacing + attentionBadgeWidth) {
            // Continuing the example, 300 - (4 + 30 + 8 + 48) = 210 px. When the attention badge
            // width is 0, the default spacing is left out of this subtraction as well.
            val maxAdvertiserWidth =
                availableWidth - (smallSpacing + newBadgeWidth + if (attentionBadgeWidth > 0) defaultSpacing + attentionBadgeWidth else 0f)
            // Keeps the height from the at-most pass and narrows only the width.
            MeasureUtils.measureExactly(advertiserView, maxAdvertiserWidth.toInt(), advertiserHeight)
        }

        // The top divider spans the same inset width that the header row was tested against.
        val topDividerWidth = availableWidth
        val topDividerHeight = createLayoutSpec().scaledOne(scaleFactor)
        MeasureUtils.measureExactly(topDivider, topDividerWidth, topDividerHeight)

        val mediaContainerHeight = createLayoutSpec().scaledMediaHeight(scaleFactor)
        val mediaContainerWidth = createLayoutSpec().scaledMediaHeightWithRatio(scaleFactor)
        // Width and height come from two separate spec values, so the media keeps the spec's ratio
        // at any scale.
        MeasureUtils.measureExactly(mediaContainer, mediaContainerWidth, mediaContainerHeight)

        // The body starts at x = scaledBodyBase, the same offset onLayout uses, and keeps
        // outerSpacing clear on the right.
        val bodyWidth = parentWidth - (createLayoutSpec().scaledBodyBase(scaleFactor) + outerSpacing)
        val bodyHeight = parentHeight

        val labelBadgeHeight = createLayoutSpec().scaledAdHeight(scaleFactor)
        val badgeTextSize = createLayoutSpec().scaledLabelGap(scaleFactor)
        val horizontalPadding = createLayoutSpec().scaledSpacingSix(scaleFactor)

        // Within a slot the text view is checked first; binding never leaves both views of one
        // slot visible.
        if (hasFirstBadge()) {
            if (firstTextBadge.visibility == View.VISIBLE) {
                firstTextBadge.setPadding(
                    horizontalPadding,
                    firstTextBadge.paddingTop, horizontalPadding, firstTextBadge.paddingBottom
                )
                firstTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
                // A first at-most pass finds the text's natural width, which is clamped to
                // bodyWidth and then fixed exactly at the shared badge height.
                MeasureUtils.measureAtMost(firstBadgeContainer, parentWidth, labelBadgeHeight)
                val badgeWidth = firstTextBadge.measuredWidth.coerceAtMost(bodyWidth)
                MeasureUtils.measureExactly(firstBadgeContainer, badgeWidth, labelBadgeHeight)
            } else {
                // Image badges are scaled to the badge height while keeping their aspect ratio.
                // For example, a 120×40 drawable gives a ratio of 3, so at 18 px height the badge
                // is 54 px wide.
                val imageRatio = firstImageBadge.getDrawableAspectRatio()
                MeasureUtils.measureExactly(
                    firstBadgeContainer,
                    (imageRatio * labelBadgeHeight).toInt(),
                    labelBadgeHeight
                )
            }
        }

        if (hasSecondBadge()) {
            if (secondTextBadge.visibility == View.VISIBLE) {
                secondTextBadge.setPadding(
                    horizontalPadding,
                    secondTextBadge.paddingTop,
                    horizontalPadding,
                    secondTextBadge.paddingBottom
                )
                secondTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
                MeasureUtils.measureAtMost(secondBadgeContainer, parentWidth, labelBadgeHeight)
                val badgeWidth = secondTextBadge.measuredWidth.coerceAtMost(bodyWidth)
                MeasureUtils.measureExactly(secondBadgeContainer, badgeWidth, labelBadgeHeight)
            } else {
                val imageRatio = secondImageBadge.getDrawableAspectRatio()
                MeasureUtils.measureExactly(
                    secondBadgeContainer,
                    (imageRatio * labelBadgeHeight).toInt(),
                    labelBadgeHeight
                )
            }
        }

        // Collect heights for subsequent calculations
        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        // A container skipped above keeps the measured size it last had, which is 0 if it was
        // never measured.
        val secondBadgeHeight = secondBadgeContainer.measuredHeight

        val mediumSpacing = createLayoutSpec().scaledSpacingFour(scaleFactor)
        val largeSpacing = createLayoutSpec().scaledSpacingTen(scaleFactor)

        // Reset first, because an earlier pass may have lowered maxLines at the step further down.
        bodyView.maxLines = MAX_LINES
        bodyView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            createLayoutSpec().scaledSubtitleGap(scaleFactor)
        )
        // The at-most pass finds the text's height up to MAX_LINES; the exact pass then fixes the
        // width to the full bodyWidth, even for short text.
        MeasureUtils.measureAtMost(bodyView, bodyWidth, bodyHeight)
        MeasureUtils.measureExactly(bodyView, bodyWidth, bodyView.measuredHeight)

        // Same test as getBadgesWidth and onLayout: when the badges do not fit side by side under
        // the body, they are stacked. The body then gets only what is left of the media height;
        // for example, 100 - (10 + 18 + 4 + 18) = 50 px.
        if (bodyWidth < getBadgesWidth(scaleFactor)) {
            MeasureUtils.measureExactly(
                bodyView,
                bodyWidth,
                mediaContainerHeight - (largeSpacing + firstBadgeHeight + mediumSpacing + secondBadgeHeight)
            )
        }

        val bodyViewHeight = bodyView.measuredHeight
        // Integer division gives the number of whole lines that fit. For example, 50 px at a 20 px
        // line height gives 2, and the result is clamped to the range 1..MAX_LINES.
        val validMaxLines = (bodyViewHeight / bodyView.lineHeight).coerceAtLeast(1).coerceAtMost(MAX_LINES)

        bodyView.maxLines = validMaxLines
        // A new maxLines value only takes effect on a later measure, so the body is measured again
        // whenever the line count dropped.
        if (validMaxLines != MAX_LINES) {
            MeasureUtils.measureExactly(bodyView, bodyWidth, bodyViewHeight)
        }

        // The CTA font size is set only when the CTA is shown; otherwise the container shrinks to
        // the divider thickness.
        if (ctaView.visibility == View.VISIBLE) {
            ctaView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                createLayoutSpec().scaledFourteen(scaleFactor)
            )
            val ctaContainerHeight = createLayoutSpec().scaledThirtyFour(scaleFactor)
            MeasureUtils.measureExactly(ctaContainer, availableWidth, ctaContainerHeight)
        } else {
            val bottomDividerHeight = createLayoutSpec().scaledOne(scaleFactor)
            MeasureUtils.measureExactly(ctaContainer, availableWidth, bottomDividerHeight)
        }

        val adTextHeight = createLayoutSpec().scaledSpacing16(scaleFactor)
        // The ad choices view keeps its natural width, capped by the scaled height, and that width
        // is subtracted from the notice width below.
        MeasureUtils.measureAtMost(adChoicesView, parentWidth, adTextHeight)

        val adTextWidth = adChoicesView.measuredWidth
        val paddingOffset = createLayoutSpec().scaledPaddingSix(scaleFactor)

        // Example: 360 - (20 + 2×15 + 6) = 304 px for the notice, leaving room for the ad choices
        // view and both outer margins.
        val footnoteViewWidth = (parentWidth - (adTextWidth + 2 * outerSpacing + paddingOffset)).toInt()
        val footnoteViewHeight = createLayoutSpec().scaledLargeGap(scaleFactor)
        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().scaledFooterGap(scaleFactor))
        MeasureUtils.measureExactly(noticeView, footnoteViewWidth, footnoteViewHeight)
    }

    @Suppress("MagicNumber")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Uses this view's measured size rather than the layout bounds, so scaleFactor and spec
        // match the ones used during measuring.
        val parentWidth = this.measuredWidth
        val parentHeight = this.measuredHeight
        val scaleFactor = (parentHeight.toFloat() / baseHeightInPixels.toFloat())

        val horizontalPadding = createLayoutSpec().scaledFifteen(scaleFactor)

        val advertiserWidth = advertiserView.measuredWidth
        val advertiserHeight = advertiserView.measuredHeight
        // The gap between the advertiser's text height and the icon size is split in half to
        // center the text on a box of that size. For example, a 24 px text height and a 20 px icon
        // size shift the text up by 2 px; shorter text gives a negative gap and moves it down.
        val centeredPadding = advertiserHeight - createLayoutSpec().scaledIconSize(scaleFactor)
        val advertiserY = if (centeredPadding != 0) {
            createLayoutSpec().scaledTitleHeight(scaleFactor) - centeredPadding / 2
        } else {
            createLayoutSpec().scaledTitleHeight(scaleFactor)
        }
        advertiserView.layoutAt(horizontalPadding, advertiserY)

        // Starts after the advertiser's final measured width, so a shrunk advertiser pulls the new
        // badge left.
        val advertiserX = advertiserWidth + horizontalPadding + createLayoutSpec().scaledSmallGap(scaleFactor)
        newBadge.layoutAt(advertiserX, createLayoutSpec().scaledTitleGap(scaleFactor))

        // Aligns the attention badge's right edge to the right padding; with width 0 it sits
        // exactly at the padding.
        val newBadgeX = parentWidth - (attentionBadge.measuredWidth + horizontalPadding)
        attentionBadge.layoutAt(newBadgeX, createLayoutSpec().scaledMarginD(scaleFactor))

        topDivider.layoutAt(horizontalPadding, createLayoutSpec().scaledButtonGap(scaleFactor))
        // Media and body are placed independently; the body's x comes from scaledBodyBase, not
        // from the media width.
        mediaContainer.layoutAt(horizontalPadding, createLayoutSpec().scaledAdLabelHeight(scaleFactor))

        val mediaContainerHeight = mediaContainer.measuredHeight

        val bodyViewWidth = bodyView.measuredWidth
        val bodyViewHeight = bodyView.measuredHeight

        val firstBadgeWidth = firstBadgeContainer.measuredWidth
        val firstBadgeHeight = firstBadgeContainer.measuredHeight

        val mediumSpacing = createLayoutSpec().scaledSpacingFour(scaleFactor)
        val largeSpacing = createLayoutSpec().scaledSpacingTen(scaleFactor)

        val badgeWidth = getBadgesWidth(scaleFactor)
        val badgeHeight = getBadgesHeight(scaleFactor)

        // Vertically centers the body-plus-badges block within the media height. For example, a
        // 100 px media height and a 70 px block give 15; a taller block gives 0 and starts at the
        // top.
        val centerY = if (mediaContainerHeight > badgeHeight) (mediaContainerHeight - badgeHeight) / 2 else 0

        val bodyViewY = createLayoutSpec().scaledIconGap(scaleFactor)
        bodyView.layoutAt(createLayoutSpec().scaledBodyBase(scaleFactor), bodyViewY + centerY)

        val badgeX = createLayoutSpec().scaledBodyBase(scaleFactor)
        // Repeats the stacking test from measuring, so the positions agree with the body height
        // chosen there.
        if (bodyViewWidth < badgeWidth) {
            val badgeY = bodyViewY + bodyViewHeight + largeSpacing
            firstBadgeContainer.layoutAt(badgeX, badgeY + centerY)
            secondBadgeContainer.layoutAt(badgeX, firstBadgeHeight + badgeY + mediumSpacing + centerY)
        } else {
            // Side by side, both badges share one row under the body, and the second sits after
            // the first's width plus the medium gap.
            firstBadgeContainer.layoutAt(badgeX, bodyViewY + bodyViewHeight + largeSpacing + centerY)
            secondBadgeContainer.layoutAt(
                badgeX + firstBadgeWidth + mediumSpacing,
                bodyViewY + bodyViewHeight + largeSpacing + centerY
            )
        }

        // The CTA container, notice and ad choices sit at fixed spec offsets, not below the body
        // or the badges.
        ctaContainer.layoutAt(horizontalPadding, createLayoutSpec().scaledSideInset(scaleFactor))
        noticeView.layoutAt(horizontalPadding, createLayoutSpec().scaledContentWidth(scaleFactor))
        adChoicesView.layoutAt(
            parentWidth - (adChoicesView.measuredWidth + horizontalPadding),
            createLayoutSpec().scaledInnerWidth(scaleFactor)
        )
    }

    /**
     * A slot counts as filled when either of its views is visible, so this depends on binding
     * having run.
     */
    private fun hasFirstBadge(): Boolean =
        (firstTextBadge.visibility == View.VISIBLE || firstImageBadge.visibility == View.VISIBLE)

    private fun hasSecondBadge(): Boolean =
        (secondTextBadge.visibility == View.VISIBLE || secondImageBadge.visibility == View.VISIBLE)

    /**
     * Example: a 54 px first badge, a 4 px gap and a 40 px second badge give 98. When only the
     * second badge is present, the result is the gap plus the second badge's width.
     */
    private fun getBadgesWidth(scaleFactor: Float): Int {
        val firstBadgeWidth = firstBadgeContainer.measuredWidth
        val secondBadgeWidth = secondBadgeContainer.measuredWidth
        val mediumSpacing = createLayoutSpec().scaledSpacingFour(scaleFactor)
        val fBW = if (hasFirstBadge()) firstBadgeWidth else 0
        return if (hasSecondBadge()) fBW + mediumSpacing + secondBadgeWidth else fBW
    }

    /**
     * Height of the block that onLayout centers: the body, then the large gap and first badge if
     * present, then the medium gap and second badge only when the badges are stacked.
     */
    private fun getBadgesHeight(scaleFactor: Float): Int {
        val bodyViewWidth = bodyView.measuredWidth
        val bodyViewHeight = bodyView.measuredHeight

        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        val secondBadgeHeight = secondBadgeContainer.measuredHeight

        val mediumSpacing = createLayoutSpec().scaledSpacingFour(scaleFactor)
        val largeSpacing = createLayoutSpec().scaledSpacingTen(scaleFactor)

        val badgeWidth = getBadgesWidth(scaleFactor)

        var maxBadgeHeight = bodyViewHeight

        if (hasFirstBadge()) {
            maxBadgeHeight += largeSpacing + firstBadgeHeight
        }
        if (bodyViewWidth < badgeWidth) {
            maxBadgeHeight += mediumSpacing + secondBadgeHeight
        }
        return maxBadgeHeight
    }

    // Picks the size spec that matches the current width in dp
    private fun createLayoutSpec(): AdLayoutSpec {
        // The thresholds are inclusive. For example, 360 dp picks CompactSlotDimensions and 361 dp
        // picks LargeSlotDimensions; a new spec is built on every call, with CTA visibility passed
        // in.
        val hasCta = ctaView.visibility == View.VISIBLE
        return when {
            (measuredWidthInDp <= 250) -> NativeTemplateSizeSpec(context, hasCta)
            (measuredWidthInDp <= 320) -> NativeAdLayoutSizes(context, hasCta)
            (measuredWidthInDp <= 360) -> CompactSlotDimensions(context, hasCta)
            (measuredWidthInDp <= 375) -> LargeSlotDimensions(context, hasCta)
            (measuredWidthInDp <= 414) -> CompactLayoutSpec(context, hasCta)
            else -> LargeLayoutSpec(context, hasCta)
        }
    }

    /**
     * Each asset is looked up once up front; a null result leaves the matching view hidden and out
     * of the returned map.
     */
    @Suppress("MagicNumber")
    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDark: Boolean
    ): Map<String, View> {
        // A LinkedHashMap keeps the clickable views in the order they are registered below.
        val clickableViews = LinkedHashMap<String, View>()

        val advertiser = nativeAssetProvider.getAdvertiserNameWithOption()
        val attentionBadgeText = nativeAssetProvider.getExtraTextWithOption(ATTENTION_BADGE_KEY)
        val body = nativeAssetProvider.getBodyWithOption()
        val labelImage = nativeAssetProvider.getExtraImage(LABEL_KEY)
        val label2Image = nativeAssetProvider.getExtraImage(LABEL2_KEY)
        val labelText = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT_KEY)
        val labelText2 = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT2_KEY)
        val cta = nativeAssetProvider.getCallToActionWithOption()
        val notice = nativeAssetProvider.getNoticeWithOption()

        // Each optional view is hidden before it is checked, so rebinding without that asset does
        // not leave earlier content showing.
        advertiserView.visibility = View.GONE
        if (advertiser != null) {
            advertiserView.visibility = View.VISIBLE
            advertiserView.text = advertiser.text
            val advertiserTextColor = if (isDark) {
                R.color.gfp__ad__shopping_label_advertiser_text_color_dark
            } else {
                R.color.gfp__ad__shopping_label_advertiser_text_color_light
            }
            advertiserView.setTextColor(getColorCompat(advertiserTextColor))
            nativeAdView.advertiserView = advertiserView
            clickableViews["advertiser"] = advertiserView
        }

        val newBadgeTextColor = if (isDark) {
            R.color.gfp__ad__shopping_label_new_badge_text_color_dark
        } else {
            R.color.gfp__ad__shopping_label_new_badge_text_color_light
        }
        // Only the new badge's color is set here; its visibility is never changed while binding.
        newBadge.setTextColor(getColorCompat(newBadgeTextColor))

        attentionBadge.visibility = View.GONE
        if (attentionBadgeText != null) {
            attentionBadge.visibility = View.VISIBLE
            attentionBadge.text = attentionBadgeText.text
            val atBdgTxtColor = if (isDark) {
                R.color.gfp__ad__shopping_label_notice_badge_text_color_dark
            } else {
                R.color.gfp__ad__shopping_label_notice_badge_text_color_light
            }
            attentionBadge.setTextColor(getColorCompat(atBdgTxtColor))
            val atBdgBrdColor = if (isDark) {
                R.color.gfp__ad__shopping_label_notice_badge_border_color_dark
            } else {
                R.color.gfp__ad__shopping_label_notice_badge_border_color_light
            }
            attentionBadge.setBorderColor(getColorCompat(atBdgBrdColor))
            // Registered under the same string as ATTENTION_BADGE_KEY, which is also used as its
            // key in the returned map.
            nativeAdView.putView("attentionbadge", attentionBadge)
            clickableViews[ATTENTION_BADGE_KEY] = attentionBadge
        }

        val topDividerColor = if (isDark) {
            R.color.gfp__ad__shopping_label_divider_color_dark
        } else {
            R.color.gfp__ad__shopping_label_divider_color_light
        }
        topDivider.setBackgroundColor(getColorCompat(topDividerColor))

        // The media view is bound and made clickable unconditionally, with no asset check.
        nativeAdView.mediaView = mediaView
        clickableViews["main_image"] = mediaView

        bodyView.visibility = View.GONE
        if (body != null) {
            bodyView.visibility = View.VISIBLE
            bodyView.text = body.text
            val bodyTxtColor = if (isDark) {
                R.color.gfp__ad__shopping_label_body_text_color_dark
            } else {
                R.color.gfp__ad__shopping_label_body_text_color_light
            }
            bodyView.setTextColor(getColorCompat(bodyTxtColor))
            nativeAdView.bodyView = bodyView
            clickableViews["body"] = bodyView
        }

        // Hide all four badge views, then fill the two slots
        // in the order in which the badge assets are checked
        firstImageBadge.visibility = View.GONE
        firstTextBadge.visibility = View.GONE
        secondImageBadge.visibility = View.GONE
        secondTextBadge.visibility = View.GONE

        // Counts the slots filled so far; the image assets below use it to choose between the
        // first and second slot.
        var visibleBadges = 0
        if (labelText != null) {
            firstTextBadge.visibility = View.VISIBLE
            firstTextBadge.text = labelText.text

            // set Text Color
            labelText.getTextColor(context)?.let {
                firstTextBadge.setTextColor(it)
            } ?: run {
                firstTextBadge.setTextColor(getColorCompat(R.color.gfp__ad__shopping_label_badge_text_color))
            }

            // set Badge Background
            labelText.getBgColor(context)?.let { bgColor ->
                firstTextBadge.setBackgroundColor(bgColor)
            } ?: run {
                firstTextBadge.background = loadDrawable(this, R.drawable.gfp__ad__shopping_label_badge_gradient)
            }
            nativeAdView.putView("labeltext", this.firstTextBadge)
            clickableViews[LABEL_TEXT_KEY] = this.firstTextBadge
            visibleBadges++
        }

        // label image -> label2 image -> second text label, at most two badges in total
        if (labelImage != null) {
            // Incremented before the slot is chosen. Without label text the count becomes 1 and
            // the image goes into the first slot; after label text it becomes 2 and the image goes
            // into the second slot.
            ++visibleBadges
            val imageBadge = if (visibleBadges == 1) this.firstImageBadge else this.secondImageBadge
            imageBadge.visibility = View.VISIBLE
            imageBadge.setImageDrawable(labelImage.drawable)
            nativeAdView.putImageView(LABEL_KEY, imageBadge)
            clickableViews[LABEL_KEY] = imageBadge
        }

        // Skipped once two slots are filled. For example, label text plus the label image leaves
        // no room for the label2 image.
        if (label2Image != null && visibleBadges < 2) {
            ++visibleBadges
            val imageBadge = if (visibleBadges == 1) this.firstImageBadge else this.secondImageBadge
            imageBadge.visibility = View.VISIBLE
            imageBadge.setImageDrawable(label2Image.drawable)
            nativeAdView.putImageView(LABEL2_KEY, imageBadge)
            clickableViews[LABEL2_KEY] = imageBadge
        }

        secondTextBadge.visibility = View.GONE
        if (labelText2 != null && visibleBadges < 2) {
            // The counter is not incremented here. With no earlier badge this text goes into the
            // first slot, and after one badge it goes into the second.
            val textBadge = if (visibleBadges + 1 == 1) this.firstTextBadge else this.secondTextBadge
            textBadge.visibility = View.VISIBLE
            textBadge.text = labelText2.text

            // set Text Color
            labelText2.getTextColor(context)?.let {
                textBadge.setTextColor(it)
            } ?: run {
                textBadge.setTextColor(getColorCompat(R.color.gfp__ad__shopping_label_badge_text_color))
            }

            // set Badge Background
            labelText2.getBgColor(context)?.let { bgColor ->
                textBadge.setBackgroundColor(bgColor)
            } ?: run {
                // When no background color is supplied, this slot falls back to a solid color
                // instead of the gradient drawable used for the first text badge.
                textBadge.setBackgroundColor(Color.parseColor("#FF6968"))
            }
            nativeAdView.putView("labeltext2", textBadge)
            clickableViews[LABEL_TEXT2_KEY] = textBadge
        }

        // Shown by default and hidden only when a CTA is bound, because both share the CTA
        // container.
        bottomDivider.visibility = View.VISIBLE
        val bottomDividerColor = if (isDark) {
            R.color.gfp__ad__shopping_label_divider_color_dark
        } else {
            R.color.gfp__ad__shopping_label_divider_color_light
        }
        bottomDivider.setBackgroundColor(getColorCompat(bottomDividerColor))

        ctaView.visibility = View.GONE
        if (cta != null) {
            bottomDivider.visibility = View.GONE
            ctaView.visibility = View.VISIBLE
            ctaView.text = cta.text
            val ctaTextColor = if (isDark) {
                R.color.gfp__ad__shopping_label_cta_text_color_dark
            } else {
                R.color.gfp__ad__shopping_label_cta_text_color_light
            }
            ctaView.setTextColor(getColorCompat(ctaTextColor))
            val ctaBorderColor = if (isDark) {
                R.color.gfp__ad__shopping_label_cta_border_color_dark
            } else {
                R.color.gfp__ad__shopping_label_cta_border_color_light
            }
            ctaView.setBorderColor(getColorCompat(ctaBorderColor))
            nativeAdView.callToActionView = ctaView
            clickableViews["call_to_action"] = ctaView
        }

        noticeView.visibility = View.GONE
        if (notice != null) {
            noticeView.visibility = View.VISIBLE
            noticeView.text = notice.text
            val noticeTextColor = if (isDark) {
                R.color.gfp__ad__shopping_label_notice_text_color_dark
            } else {
                R.color.gfp__ad__shopping_label_notice_text_color_light
            }
            noticeView.setTextColor(getColorCompat(noticeTextColor))
            nativeAdView.noticeView = noticeView
            clickableViews["notice"] = noticeView
        }

        // The ad choices view is always attached to the ad view but is never added to the returned
        // clickable map.
        nativeAdView.adChoicesView = adChoicesView

        return clickableViews
    }

    /**
     * Uses the measured size, so it is only valid after a measure pass has sized the view.
     */
    private fun View.layoutAt(x: Int, y: Int) = layout(x, y, x + measuredWidth, y + measuredHeight)

    /**
     * Intrinsic width over intrinsic height; the image view must already hold a drawable, which
     * binding sets before it makes the badge visible.
     */
    private fun ImageView.getDrawableAspectRatio(): Float = this.drawable.intrinsicWidth.toFloat() / this.drawable.intrinsicHeight.toFloat()

    /**
     * The label keys serve both as asset lookup keys on the provider and as keys in the returned
     * clickable map.
     */
    private companion object {
        const val MAX_LINES = 3
        const val LABEL_KEY = "label"
        const val LABEL2_KEY = "label2"
        const val ATTENTION_BADGE_KEY = "attentionbadge"
        const val LABEL_TEXT_KEY = "labeltext"
        const val LABEL_TEXT2_KEY = "labeltext2"
    }
}
