/*
 * Stateless helpers that turn GFP request data into Google Mobile Ads types for the DFP adapters:
 * the ad request with its targeting, the ad unit path, ad sizes, native AdChoices placement and
 * the error stat category. getAdManagerAdRequest is the main path. It reads adParam, the bid price
 * and an optional position, and in test mode it also changes the process-wide MobileAds request
 * configuration. The view helpers read a banner's size and hide WebView scroll bars.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdOptions
import ad.mediation.AdParam
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpBannerAdSize
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.util.StringUtils
import com.naver.gfpsdk.internal.util.Validate

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

internal object DfpUtils {
    private val LOG_TAG = DfpUtils::class.java.simpleName
    /**
     * Content URLs longer than this many characters are not sent.
     */
    private const val CONTENT_LENGTH_LIMIT = 512

    private const val GFP_BID_PRICE = "gfp_bp"

    private const val NETWORK_CODE_KEY = "NETWORK_CODE"
    private const val AD_UNIT_CODE_KEY = "AD_UNIT_CODE"

    @JvmStatic
    internal fun getNativeAdOptions(nativeAdOptions: GfpNativeAdOptions): NativeAdOptions {
        // Maps 0 to top-left, 1 to top-right, 2 to bottom-right and 3 to bottom-left; any other
        // value falls back to top-right.
        val adChoicePlacement = when (nativeAdOptions.adChoicePlacement) {
            1 -> NativeAdOptions.ADCHOICES_TOP_RIGHT
            0 -> NativeAdOptions.ADCHOICES_TOP_LEFT
            2 -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            3 -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
            else -> NativeAdOptions.ADCHOICES_TOP_RIGHT
        }
        return NativeAdOptions.Builder()
            .setAdChoicesPlacement(adChoicePlacement)
            .build()
    }

    @JvmStatic
    internal fun removeScrollBarInWebView(content: ViewGroup?) {
        // Walks the view tree depth first; a null root does nothing.
        content ?: return
        for (i in 0 until content.childCount) {
            content.getChildAt(i)?.let { view ->
                if (view is WebView) {
                    view.run {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // This return leaves only the current call. A group therefore stops
                        // scanning its remaining children after its first WebView, while the
                        // calling level goes on with its own siblings.
                        return
                    }
                } else if (view is ViewGroup) {
                    removeScrollBarInWebView(view)
                }
            }
        }
    }

    @JvmStatic
    internal fun getAdManagerAdRequest(
        context: Context,
        adParam: AdParam,
        bidPrice: String,
        rotateBannerAdPosition: Int
    ): AdManagerAdRequest {
        val requestBuilder = AdManagerAdRequest.Builder()
        // Test mode setting.
        val isTestMode = isTestMode()
        // MobileAds.setRequestConfiguration is global, so in test mode every later request in the
        // process uses these test device ids, not only this one.
        if (isTestMode) {
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB", getTestDeviceId(context)))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }
        // URL of the page in which the ad is shown
        adParam.getCurrentPageUrl(false)?.run {
            // Blank URLs and URLs over 512 characters are skipped, not truncated.
            if (isNotBlank() && length <= CONTENT_LENGTH_LIMIT) {
                requestBuilder.setContentUrl(this)
            }
        }

        // Keywords
        for (keyword in adParam.keywords) {
            requestBuilder.addKeyword(keyword)
        }

        // BidPrice
        if (bidPrice.isNotBlank()) {
            requestBuilder.addCustomTargeting(GFP_BID_PRICE, bidPrice)
        }

        // Only positive positions are sent; the rewarded adapter passes -1 when there is no gfp_no
        // extra.
        if (rotateBannerAdPosition > 0) {
            requestBuilder.addCustomTargeting("gfp_no", rotateBannerAdPosition.toString())
        }

        // Custom parameters
        val customParam = adParam.customParam
        // Custom parameters are added after the bid price and position keys.
        for ((key, value) in customParam) {
            requestBuilder.addCustomTargeting(key, value)
        }
        return requestBuilder.build()
    }

    @JvmStatic
    internal fun isTestMode(): Boolean {
        // False when no DFP options are registered or when the registered options are not
        // DfpProviderOptions.
        return GfpSdk.getSdkProperties().findProviderOptions(ProviderType.DFP)
            ?.let { it as? DfpProviderOptions }
            ?.run { isTestMode }
            ?: false
    }

    @JvmStatic
    internal fun getTestDeviceId(context: Context): String? {
        // Makes two attempts. A blank ANDROID_ID returns null at once, while a missing MD5
        // algorithm moves on to the second attempt and then to null.
        for (i in 0..1) {
            val testDeviceId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (StringUtils.isBlank(testDeviceId)) {
                return null
            }
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(testDeviceId.toByteArray())
                // The digest is read as an unsigned BigInteger and printed as 32 uppercase hex
                // digits, zero padded, with Locale.US so the output does not depend on the device
                // locale.
                val md5Number =
                    String.format(
                        Locale.US,
                        "%032X",
                        BigInteger(1, messageDigest.digest())
                    )
                return md5Number
            } catch (ignored: NoSuchAlgorithmException) {
                // Try again
            }
        }
        return null
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    internal fun getAdSizes(sizes: List<com.naver.gfpsdk.internal.services.adcall.AdSize>): Array<AdSize> {
        // Sizes whose AdSize construction throws are logged and dropped; if none remain, the empty
        // check throws IllegalArgumentException.
        return Validate.checkCollectionNotEmpty(
            sizes.mapNotNull { size ->
                runCatching {
                    size.run {
                        AdSize(width, height)
                    }
                }.getOrElse {
                    GfpLogger.e(LOG_TAG, "invalid size ${it.message}")
                    null
                }
            },
            "Request sizes"
        ).toTypedArray()
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    internal fun getAdUnitId(sdkRequestInfo: Map<String, String>): String {
        val networkCode = Validate.checkStringNotBlank(sdkRequestInfo[NETWORK_CODE_KEY], "Network code is blank.")
        val adUnitCode = Validate.checkStringNotBlank(sdkRequestInfo[AD_UNIT_CODE_KEY], "Ad unit code is blank.")
        // For NETWORK_CODE 123 and AD_UNIT_CODE home the result is /123/home; a missing or blank
        // entry throws instead.
        return "/$networkCode/$adUnitCode"
    }

    @JvmStatic
    internal fun getBannerAdSize(adManagerAdView: AdManagerAdView?): GfpBannerAdSize? {
        // Null when the view is null or has no ad size.
        val adSize = adManagerAdView?.adSize ?: return null
        return GfpBannerAdSize(adSize.width, adSize.height)
    }

    @JvmStatic
    internal fun getStatType(adError: AdError): EventTrackingStatType {
        val errorCode = adError.code
        // 3 is the no fill error code
        val statType = if (errorCode == 3) EventTrackingStatType.NO_FILL else EventTrackingStatType.ERROR
        return statType
    }
}
