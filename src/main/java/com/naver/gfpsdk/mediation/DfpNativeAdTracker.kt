/*
 * Binds a loaded Google native ad to a GfpNativeAdView. It copies the GFP view's asset views into
 * a NativeAdView wrapper and then attaches the ad. When the GFP view has a media container, a new
 * MediaView is placed inside it and registered as the wrapper's media view. If there is no media
 * container, no MediaView is created.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.naver.gfpsdk.GfpNativeAdView
import ad.mediation.AdOptions

internal class DfpNativeAdTracker(
    nativeAdOptions: AdOptions,
    private val nativeAd: NativeAd
) : NativeNormalAdTracker<NativeAdView>(nativeAdOptions) {

    override fun getInnerAdViewClass(): Class<NativeAdView> = NativeAdView::class.java

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: NativeAdView,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {

        val context = adView.context

        adView.mediaView?.also {
            val mediaView = MediaView(context)
            it.addView(mediaView)
            // Any ImageView the SDK adds to the MediaView gets adjustViewBounds, so the image
            // keeps its aspect ratio when the view resizes.
            mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, childView: View?) {
                    if (childView is ImageView) {
                        childView.adjustViewBounds = true
                    }
                }

                override fun onChildViewRemoved(parent: View?, childView: View?) {}
            })

            innerAdView.mediaView = mediaView
        }


        innerAdView.advertiserView = adView.advertiserView
        // The GFP titleView serves as the SDK's headline asset, and the other asset views map by
        // matching names.
        innerAdView.headlineView = adView.titleView
        innerAdView.bodyView = adView.bodyView
        innerAdView.callToActionView = adView.callToActionView
        innerAdView.iconView = adView.iconView

        // Called last, once every asset view has been assigned to innerAdView.
        innerAdView.setNativeAd(nativeAd)
    }


    override fun internalUntrackView(adView: GfpNativeAdView) {}
}
