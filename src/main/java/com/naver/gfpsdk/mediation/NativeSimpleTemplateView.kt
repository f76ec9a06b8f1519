/*
 * Template view for simple native ads. It fits its base design size into the space it is given and
 * binds assets into itself, returning the clickable views.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import app.ads.ViewMetrics

abstract class NativeSimpleTemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        NativeTemplateView(context, attrs, defStyleAttr), ViewMetrics {

    init {
        // FIT keeps the whole template inside its bounds by shrinking whichever side overshoots
        // the ratio.
        resizeMode = ResizeMode.FIT
    }

    /**
     * Taken from the base size in dp, so 320 by 100 gives 3.2.
     */
    override val aspectRatio: Float
        get() = baseWidthInDp / baseHeightInDp

    abstract fun bindAndGetClickableViews(
            adView: GfpNativeAdView,
            assetProvider: NativeAssetProvider,
            inModalDialog: Boolean
    ): Map<String, View>
}
