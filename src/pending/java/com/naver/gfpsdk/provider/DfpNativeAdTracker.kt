/*
 * Binds a Google NativeAd to a GfpNativeAdView by wrapping the GFP asset views in a Google
 * NativeAdView, so the Google SDK sees the views it should track. trackView reuses the inner views
 * cached under the "dfp" key, maps each GFP asset view onto its NativeAdView slot and moves the
 * assets container into the wrapper. untrackView removes that wrapper and empties the media view.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.naver.gfpsdk.GfpMediaView
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView

class DfpNativeAdTracker(
    nativeAdOptions: GfpNativeAdOptions, private val nativeAd: NativeAd
) : NativeNormalAdTracker(nativeAdOptions) {

    override fun trackView(
        adView: GfpNativeAdView, mediaView: GfpMediaView?, clickableViews: Map<String, View?>
    ) {
        super.trackView(adView, mediaView, clickableViews)
        val context = adView.context

        // On a repeat call the wrapper cached under KEY is reused, and a new one is made only the
        // first time.
        val nativeAdView = adView.getInnerAdViewGroup(KEY) as? NativeAdView ?: NativeAdView(context)
        mediaView?.let {
            // The media view follows the same reuse rule, so a re-track keeps the same Google
            // MediaView.
            val dfpMediaView = (it.getInnerMediaView(KEY) as? MediaView) ?: MediaView(context)
            it.setInnerMediaView(KEY, dfpMediaView)
            it.addView(dfpMediaView)
            // Let images placed in the media view keep their aspect ratio
            dfpMediaView.setOnHierarchyChangeListener(
                object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(
                        parent: View?,
                        child: View?
                    ) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                        }
                    }

                    override fun onChildViewRemoved(
                        parent: View?,
                        child: View?
                    ) {
                    }
                }
            )
            // Skipped when no GfpMediaView is given, so the wrapper then has no media slot.
            nativeAdView.mediaView = dfpMediaView
        }
        nativeAdView.advertiserView = adView.advertiserView
        // The GFP title view fills Google's headline slot.
        nativeAdView.headlineView = adView.titleView
        nativeAdView.bodyView = adView.bodyView
        nativeAdView.callToActionView = adView.callToActionView
        nativeAdView.iconView = adView.iconView
        // Called after every asset slot is assigned, so the ad is bound with the full set of
        // views.
        nativeAdView.setNativeAd(nativeAd)

        adView.setInnerAdViewGroup(KEY, nativeAdView)
        // A view can have only one parent, so the container must leave adView before joining the
        // wrapper, or addView throws IllegalStateException.
        adView.removeView(adView.assetsContainer)
        nativeAdView.addView(adView.assetsContainer)
        adView.addView(nativeAdView)
        adView.requestLayout()
    }

    override fun untrackView(adView: GfpNativeAdView, mediaView: GfpMediaView?) {
        // Clearing the wrapper also drops the assets container that trackView moved into it.
        adView.getInnerAdViewGroup(KEY)?.let {
            it.removeAllViews()
            adView.removeView(it)
        }
        mediaView?.apply {
            removeAllViews()
        }
    }

    companion object {
        private const val KEY = "dfp"
    }

}
