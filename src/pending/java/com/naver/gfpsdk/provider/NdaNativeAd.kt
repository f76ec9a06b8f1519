/*
 * Builds a native ad from NativeData for the banner-native and feed-native style types only,
 * rejecting any other type at construction. The init block queues the icon download and, when the
 * options allow a media view, the main image download; getImageConverter then wraps each
 * downloaded bitmap as an NdaImage. After register hands over the media view and clickable views,
 * connectClickListener wires each view to its asset's link, and disconnectClickListener clears
 * those listeners.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import ad.mediation.AdOptions as GfpNativeAdOptions
import ad.mediation.ThemeMode as GfpTheme
import ad.mediation.AdImage as Image
import com.naver.gfpsdk.internal.EventReporter
import app.imagerequest.ImageRequest
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AdStyleType
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.util.CollectionUtils
import com.naver.gfpsdk.internal.util.Validate

class NdaNativeAd
internal constructor(
    context: Context,
    adInfo: AdInfo,
    eventReporter: EventReporter,
    nativeAdOptions: GfpNativeAdOptions,
    callback: BaseNativeAd.NativeAdCallback
) : BaseNativeAd(context, adInfo, eventReporter, callback) {

    override fun internalSetTheme(theme: GfpTheme) {}

    internal override fun connectClickListener() {
        // Keys "image" and "media" both resolve to the media link; an unknown key, a missing asset
        // link or a null view leaves that view without a listener.
        clickableViews?.takeIf { it.isNotEmpty() }?.forEach { (nativeAssetType, view) ->
            val link: NativeData.Link? = when (nativeAssetType) {
                "title" -> nativeData.title?.link
                "body" -> nativeData.desc?.link
                "advertiser" -> nativeData.sponsor?.link
                "icon" -> nativeData.icon?.link
                "call_to_action" -> nativeData.cta?.link
                else -> when (nativeAssetType) {
                    "image", "media" -> nativeData.media?.link
                    else -> null
                }
            }

            if (link != null && view != null) {
                view.setOnClickListener {
                    // Only non-blank curl and furl values are passed, in that order, together with
                    // the link's trackers; when both are blank the callback gets just the
                    // trackers.
                    val clickThroughUrls = CollectionUtils.toNotBlankStringList(
                        link.curl,
                        link.furl
                    )
                    callback.onAssetClicked(
                        link.trackers, *clickThroughUrls.toTypedArray()
                    )
                }
            }
        }
    }

    internal override fun disconnectClickListener() {
        clickableViews?.takeIf { it.isNotEmpty() }
            ?.forEach { (_, view) ->
                view?.setOnClickListener(null)
            }
    }

    internal override fun getImageConverter(
        pair: Pair<ImageRequest, Bitmap>
    ): Image = pair.run {
        NdaImage(
            drawable = BitmapDrawable(Resources.getSystem(), pair.second),
            uri = first.uri,
            width = second.width,
            height = second.height
        )
    }

    init {
        Validate.checkState(
            AdStyleType.BANNER_NATIVE == adStyleType || AdStyleType.FEED_NATIVE == adStyleType,
            "Not supported type. $adStyleType"
        )

        nativeData.icon?.src?.takeIf { it.isNotBlank() }?.let {
            imageRequests.add(ImageRequest(Uri.parse(it), 2.0, "icon"))
        }

        val adImageUrl = nativeData.media?.src
        // The main image is downloaded only when the options include a media view and the source
        // URL is not blank; the icon has no such option check.
        if (adImageUrl != null && nativeAdOptions.hasMediaView() && adImageUrl.isNotBlank()) {
            imageRequests.add(ImageRequest(Uri.parse(adImageUrl), 2.0, "image"))
        }

    }

    fun register(
        mediaView: NdaMediaView?,
        clickableViews: Map<String, View?>
    ) {
        internalRegister(mediaView, clickableViews)
    }


    fun getIconAltText(): String {
        // Falls back to a fixed Korean string when the icon has no alt text.
        return nativeData.icon?.ext?.alt ?: "광고 이미지"
    }


}
