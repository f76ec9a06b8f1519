/*
 * NdaNativeSimpleAd checks a banner-image media asset when it is built and queues one image
 * request for its source. When the decoded bitmap comes back, getImageConverter wraps it with the
 * media's declared size. register stores the mute view before calling internalRegister. The
 * connect and disconnect methods read that field to attach or remove the mute callbacks, and they
 * also wire the media click to the ad callback.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View

import com.naver.gfpsdk.GfpAdMuteView
import ad.mediation.ThemeMode as GfpTheme
import ad.mediation.AdImage as Image
import com.naver.gfpsdk.internal.EventReporter
import app.imagerequest.ImageRequest
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AdStyleType
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.util.CollectionUtils
import com.naver.gfpsdk.internal.util.Validate
import com.naver.gfpsdk.provider.internal.admute.NdaAdChoiceType
import com.naver.gfpsdk.provider.internal.admute.NdaAdMuteView

internal class NdaNativeSimpleAd : BaseNativeAd {
    private val requiredWidth: Int

    private val requiredHeight: Int

    private val media: NativeAsset.Media

    internal var adChoiceType: NdaAdChoiceType? = null
        private set

    internal var gfpTheme: GfpTheme? = null

    internal var adMuteView: NdaAdMuteView? = null

    constructor(
        context: Context,
        adInfo: AdInfo,
        eventReporter: EventReporter,
        callback: BaseNativeAd.NativeAdCallback
    ) : super(context, adInfo, eventReporter, callback) {
        // Construction is rejected unless the media exists, has positive width and height, the
        // style is BANNER_IMAGE and the source is not blank. The style check comes after the size
        // checks.
        media = Validate.checkNotNull(nativeData.media, "Media is null.")

        // The declared size is kept so every converted image carries it. For example, 640x100
        // media gives requiredWidth 640 and requiredHeight 100, whatever size the bitmap turns out
        // to be.
        requiredWidth = Validate.checkGreaterThan(media.width, 0, "Invalid media width.")

        requiredHeight = Validate.checkGreaterThan(media.height, 0, "Invalid media height.")

        Validate.checkState(
            adStyleType == AdStyleType.BANNER_IMAGE,
            "Not supported type. $adStyleType"
        )

        Validate.checkStringNotBlank(media.src, "Media source is null or blank.").let {
            // This is the only entry this class adds to the inherited imageRequests list, so one
            // bitmap is expected for the media.
            imageRequests.add(
                ImageRequest(
                    Uri.parse(it),
                    2.0,
                    "image"
                )
            )
        }
    }

    override fun connectClickListener() {
        // Nothing is wired when the map is null or empty, or when the media has no link. Only the
        // view under the "media" key gets a listener.
        clickableViews?.takeIf { it.isNotEmpty() }?.let { clickableViews ->
            media.link?.let { link ->
                val clickableCTA = CollectionUtils.toNotBlankStringList(link.curl, link.furl)
                clickableViews["media"]?.setOnClickListener {
                    // The CTA list keeps curl before furl and drops blank values, so the click can
                    // pass zero, one or two URLs.
                    callback.onAssetClicked(link.trackers, *clickableCTA.toTypedArray())
                }
            }
        }

        // If no mute view was registered, the mute and privacy events are never forwarded.
        adMuteView?.callback = object : GfpAdMuteView.Callback {
            override fun onAdMuted(code: String) {
                callback.onAdMuted(code)
            }

            override fun onPrivacyClicked() {
                callback.onPrivacyClicked()
            }
        }
    }

    override fun disconnectClickListener() {
        // Unlike the connect step, this clears the listener on every view in the map, not just
        // "media".
        clickableViews?.takeIf { it.isNotEmpty() }?.let { clickableViews ->
            clickableViews.forEach { (_, view) ->
                view?.setOnClickListener(null)
            }
        }

        adMuteView?.callback = null
    }

    override fun internalSetTheme(theme: GfpTheme) {
        // adChoiceType stays null until a theme is set. The tracker adds the mute view only when
        // this value is not null.
        adChoiceType = NdaAdChoiceType.parse(adChoice, theme)
        gfpTheme = theme
    }

    override fun getImageConverter(pair: Pair<ImageRequest, Bitmap>): Image {
        val imageRequest = pair.first

        val bitmap = pair.second
        // actualWidth and actualHeight come from the decoded bitmap, while requiredWidth and
        // requiredHeight come from the media metadata.
        return NdaImage(
            drawable = BitmapDrawable(Resources.getSystem(), bitmap),
            uri = imageRequest.uri,
            actualWidth = bitmap.width,
            actualHeight = bitmap.height,
            requiredWidth = requiredWidth,
            requiredHeight = requiredHeight
        )
    }

    internal fun register(
        mediaView: NdaMediaView?,
        clickableViews: Map<String, View?>,
        adMuteView: NdaAdMuteView?
    ) {
        // The field is assigned first so it is already set when internalRegister runs.
        this.adMuteView = adMuteView
        internalRegister(mediaView, clickableViews)
    }
}
