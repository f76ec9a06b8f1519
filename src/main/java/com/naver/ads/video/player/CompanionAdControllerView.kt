package com.naver.ads.video.player

import android.content.Context
import android.widget.FrameLayout
import com.naver.ads.video.vast.ResolvedAd

/**
 * View for the companion creatives of the ad that is playing. The renderer makes one per ad with
 * VideoAdsRenderingOptions.companionAdViewFactory and hands it out via
 * VideoAdsManagerImpl.currentCompanionAdControllerView; the app places it in its own layout.
 */
abstract class CompanionAdControllerView(context: Context) : FrameLayout(context) {

    /** Shows the companions among ad.creatives (ResolvedCompanion). */
    abstract fun initialize(ad: ResolvedAd)

    fun interface Factory {
        fun create(context: Context): CompanionAdControllerView
    }
}
