/*
 * Exposes a loaded native ad's assets through the NativeNormalApi contract, and instances are
 * built only through prepare, which reports either onPrepared or a no-fill error to the callback.
 * Text getters look up text assets by fixed keys such as "title" or "body", and image getters look
 * up image assets, returning null for a missing asset. Each WithOption variant converts the same
 * text asset through toTagResource. Ad choices data and mute feedback are served only when the
 * options' stretched flag is set. A tracker bound to the same ad and click handler is built once
 * per instance.
 */
package com.naver.gfpsdk.mediation

import android.view.ViewGroup
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.BackgroundColorResolver
import ad.mediation.AdChoicesData
import ad.mediation.AdErrorCode
import ad.mediation.AdMuteInfo
import ad.mediation.AdOptions
import ad.mediation.BackgroundColorProvider as AdStyleOption
import ad.mediation.ButtonStyle
import ad.mediation.FillResult
import ad.mediation.MediaDataProvider
import ad.mediation.SizedDrawable
import app.ads.AdNetwork
import ad.click.ClickHandler
import util.Preconditions
import app.logging.AdsLog

internal class NdaNativeNormalApi private constructor(
    nativeAdOptions: AdOptions,
    private val nativeNormalAd: NativeNormalAd,
    clickHandler: ClickHandler,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    /**
     * Mirrors the ad's expiry flag and reads it again on each access.
     */
    override val isAdInvalidated: Boolean
        get() = nativeNormalAd.isExpired

    override fun getRenderType(): AdNetwork {
        return AdNetwork.NDA_NATIVE_NORMAL
    }

    override fun getTitle(): String? {
        return getTextByKey("title")
    }

    override fun getTitleWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("title")
    }

    override fun getBody(): String? {
        return getTextByKey("body")
    }

    override fun getBodyWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("body")
    }

    override fun getCallToAction(): String? {
        return getTextByKey("call_to_action")
    }

    override fun getCallToActionWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("call_to_action")
    }

    override fun getNotice(): String? {
        return getTextByKey("notice")
    }

    override fun getNoticeWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("notice")
    }

    override fun getSocialContext(): String? {
        return getTextByKey("social_context")
    }

    override fun getSocialContextWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("social_context")
    }

    override fun getAdvertiserName(): String? {
        return getTextByKey("advertiser")
    }

    override fun getAdvertiserNameWithOption(): ButtonStyle? {
        return getTextWithOptionByKey("advertiser")
    }

    /**
     * Read from the ad on each access rather than cached.
     */
    override val mediaData: MediaDataProvider
        get() = nativeNormalAd.getRenderInfo()

    override fun getImage(): SizedDrawable? {
        return getImageByKey("main_image")
    }

    override fun getIcon(): SizedDrawable? {
        return getImageByKey("icon")
    }

    /**
     * Icon alt text is the ad's description and media alt text is the result of getKey, not asset
     * lookups.
     */
    override fun getIconAltText(): String? {
        return nativeNormalAd.description
    }

    override fun getMediaAltText(): String? {
        return nativeNormalAd.getKey()
    }

    /**
     * Extra getters accept any key, so getExtraText("title") returns the same value as getTitle().
     */
    override fun getExtraImage(key: String): SizedDrawable? {
        return getImageByKey(key)
    }

    override fun getExtraText(key: String): String? {
        return getTextByKey(key)
    }

    override fun getExtraTextWithOption(key: String): ButtonStyle? {
        return getTextWithOptionByKey(key)
    }

    /**
     * Custom ad choices are enabled exactly when the stretched option is set, and the same flag
     * gates adChoicesData and muteAd.
     */
    override fun isCustomAdChoicesEnabled(): Boolean {
        return nativeAdOptions.stretched
    }

    override val adChoicesData: AdChoicesData?
        get() {
        // Without the stretched flag, this logs a warning and returns null even if the ad holds ad
        // choices data.
        if (nativeAdOptions.stretched) return nativeNormalAd.adChoicesData
        AdsLog.warn(logTag, "Custom ad choices is not enabled.")
        return null
    }

    /**
     * A new resolver is built on every call from the current theme and the ad's media info.
     */
    override fun getAdStyleOption(): AdStyleOption {
        return BackgroundColorResolver(
            nativeAdOptions.theme,
            nativeNormalAd.mediaInfo
        )
    }

    override fun muteAd(feedback: AdMuteInfo) {
        // When the stretched flag is off, the feedback is dropped with only a warning.
        if (nativeAdOptions.stretched) {
            nativeNormalAd.handleFeedback(feedback)
        } else {
            AdsLog.warn(logTag, "Custom ad choices is not enabled.")
        }
    }

    /**
     * Built during construction, so every getTracker call returns this same instance.
     */
    private val tracker: NdaNativeNormalAdTracker =
        NdaNativeNormalAdTracker(nativeAdOptions, nativeNormalAd, clickHandler)

    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> {
        return tracker
    }

    private fun getImageByKey(key: String): SizedDrawable? {
        val imageResource = nativeNormalAd.getImageAsset(key)
        // Null when the ad has no image asset under this key.
        return if (imageResource != null) imageResource.imageValue else null
    }

    private fun getTextByKey(key: String): String? {
        val labelResource = nativeNormalAd.getTextAsset(key)
        return if (labelResource != null) labelResource.text else null
    }

    private fun getTextWithOptionByKey(key: String): ButtonStyle? {
        val labelResource = nativeNormalAd.getTextAsset(key)
        return if (labelResource != null) labelResource.toTagResource() else null
    }

    companion object {
        private val logTag: String = NdaNativeNormalApi::class.java.simpleName

        @JvmStatic
        internal fun prepare(
            nativeAdOptions: AdOptions,
            nativeNormalAd: NativeNormalAd?,
            clickHandler: ClickHandler,
            callback: NativeNormalApi.Callback
        ) {
            try {
                // A null ad throws here, and the catch block turns it into a no-fill error for the
                // callback. An exception thrown by the constructor or by onPrepared is reported
                // the same way.
                val checkedNativeNormalAd = Preconditions
                    .checkNotNull(nativeNormalAd, "NdaNativeAd is null.")
                val api = NdaNativeNormalApi(
                    nativeAdOptions,
                    checkedNativeNormalAd, clickHandler, callback
                )
                callback.onPrepared(api)
            } catch (e: Exception) {
                callback.onApiError(
                    GfpError.createWithStat(
                        AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL",
                        e.message, FillResult.NO_FILL
                    )
                )
            }
        }
    }
}
