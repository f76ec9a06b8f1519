/*
 * A tracker places an NdaNativeSimpleAd into a GfpNativeSimpleAdView. It reuses or creates a media
 * view kept under KEY and puts a new image view inside it. It adds a mute view when an ad-choice
 * type exists and applies the background option. Finally it registers the views with the ad.
 * untrackView clears both containers, drops the rich-media parameters and unregisters the ad.
 */
package com.naver.gfpsdk.provider

import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout

import ad.mediation.AdConfig as GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView
import ad.mediation.ThemeMode as GfpTheme
import com.naver.gfpsdk.internal.util.ViewUtils
import com.naver.gfpsdk.provider.internal.admute.NdaAdMuteView

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    val nativeAd: NdaNativeSimpleAd
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {

    override fun trackView(adView: GfpNativeSimpleAdView) {
        val (context, mediaView) = adView.context to adView.mediaView

        // Looking up the view stored under KEY lets repeated trackView calls reuse one
        // NdaMediaView. A new one is centered, wraps its content and is saved under KEY.
        val ndaMediaView = mediaView.getInnerMediaView(KEY) as? NdaMediaView
            ?: NdaMediaView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                mediaView.setInnerMediaView(KEY, this)
            }

        val mainImageView = NdaNativeSimpleImageView(context).also {
            it.setImage(nativeAd.image)
        }

        ndaMediaView.mainImageView = mainImageView

        // A reused view may still have a parent, and Android's addView throws when the child
        // already has one.
        ViewUtils.removeFromParent(ndaMediaView)
        mediaView.addView(ndaMediaView)

        // The mute view is built only after a theme has produced an adChoiceType. Without a theme
        // the default is LIGHT.
        val ndaAdMuteView = nativeAd.adChoiceType?.let { adChoiceType ->
            (nativeAd.adMuteView as? NdaAdMuteView ?: NdaAdMuteView(context))?.apply {
                initialize(
                    adChoiceType = adChoiceType,
                    adChoicePlacement = nativeSimpleAdOptions.adChoicePlacement,
                    theme = nativeAd.gfpTheme ?: GfpTheme.LIGHT
                )
                ViewUtils.removeFromParent(this)
                adView.additionalContainer.addView(this)
            }
        }

        // When there is no background option, the background container and rich-media parameters
        // are left untouched.
        nativeSimpleAdOptions.backgroundOption?.let { backgroundOption ->
            adView.initializeBackgroundContainer(backgroundOption)
            nativeAd.setRichMediaParam(
                RichMediaParam(
                    adView::updateBackgroundMargins,
                    adView::updateBackgroundAlpha,
                    backgroundOption.backgroundColor,
                    backgroundOption.backgroundAlpha,
                    nativeSimpleAdOptions.minHeightInBottomAlign
                )
            )
        }

        // The outer mediaView is registered under "media", the key NdaNativeSimpleAd looks up when
        // wiring clicks.
        nativeAd.register(
            mediaView = ndaMediaView,
            clickableViews = mapOf("media" to mediaView),
            adMuteView = ndaAdMuteView
        )
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        // Clearing the parameter drops the ad's references to the adView's update methods.
        nativeAd.setRichMediaParam(null)
        nativeAd.unregister()
    }

    companion object {
        private const val KEY = "nda_ns"
    }
}
