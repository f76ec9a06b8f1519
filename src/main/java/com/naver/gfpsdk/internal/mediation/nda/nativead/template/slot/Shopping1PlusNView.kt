/*
 * Renders a shopping native ad slot as a single square media view with rounded corners. On
 * construction it inflates its layout into itself, looks up the media container and media view,
 * and rounds the container's corners. Measuring and layout size the container as a square and
 * place it at the origin. createClickableViews binds the media view to the native ad view, sets
 * its content description, and exposes it as the only clickable view.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import app.ads.ViewMetrics as ViewHelper

/**
 * Class representing AD: 쇼핑 1xN, slot: Shopping1PlusNView
 *
 * 1:1 → Media View
 */
internal class Shopping1PlusNView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSlotTemplateView<Shopping1PlusNView.Size>(context, attrs, defStyleAttr), ViewHelper {
    companion object {
        const val DEFAULT_SIZE = 100f
        const val CORNER_RADIUS = 4f

        @JvmStatic
        fun createSpec(viewGroup: ViewGroup, resolvedAd: ResolvedAdForTemplate): Size {
            return Size()
        }
    }

    override fun getCustomDescription(): CharSequence {
        // Returns the description that createClickableViews sets; before that call it holds
        // whatever the inflated layout gave.
        return mediaView.contentDescription
    }

    private val mediaContainer: NasFrameLayout
    val mediaView: GfpMediaView

    init {
        // Inflating with this view as the parent lets the findViewById lookups below find the
        // children.
        LayoutInflater.from(context)
            .inflate(R.layout.gfp__ad__shopping_1plusn_view, this)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)

        mediaContainer.setCornerRadius(dpToPx(this, CORNER_RADIUS))
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Using the width spec for both dimensions makes the container square, which matches the
        // 1:1 Size.
        setSize(mediaContainer, widthMeasureSpec, widthMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The container is the only child, so it is placed at the top-left corner and the bounds
        // are not used.
        layoutAt(mediaContainer, 0, 0)
    }

    override fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        hasHeadline: Boolean,
        hasReview: Boolean
    ): Map<String, View> {
        nativeAdView.mediaView = mediaView
        // Uses the main_image alt text and falls back to the generic image description when the
        // resource or its alt text is null.
        mediaView.contentDescription =
            resolvedAdForTemplate.getImageResource("main_image")?.altTextValue
                ?: resources.getString(R.string.gfp__ad__native_image_ad_desc)

        return mapOf("main_image" to mediaView)
    }

    class Size : NativeSlotTemplateView.SlotAspectRatioCase {
        override val widthInDp: Float = DEFAULT_SIZE
        override val heightInDp: Float = DEFAULT_SIZE
    }
}
