/*
 * Helpers that turn the mediation layer's request data into Google Mobile Ads Ad Manager objects
 * and map results back. getAdManagerAdRequest builds one AdManagerAdRequest and also rewrites the
 * process-wide MobileAds request configuration. For that it uses isTestMode, getTestDeviceId,
 * getChildDirectedTreatment and getUnderAge. lastVideoMuted is shared state that setVideoMuted
 * compares with the SDK's analytics mute flag while holding the object's lock.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdOptions


import ad.mediation.AdOptions
import ad.mediation.AdParam
import ad.mediation.AdSdk
import ad.mediation.FillResult
import ad.mediation.AdSize2

import app.logging.AdsLog

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import util.Preconditions

object DfpUtils {
    val LOG_TAG = DfpUtils::class.java.simpleName
    internal const val bidPriceKey = "gfp_bp"
    internal const val networkCodeKey = "NETWORK_CODE"
    internal const val adUnitCodeKey = "AD_UNIT_CODE"

    // DFP 의 콘텐츠 URL 최대 허용 길이
    internal const val maxContentUrlLength = 512

    /**
     * DFP AdManagerAdRequest 생성
     *
     * @param context Context
     * @param adParam 광고 요청 파라미터
     * @param bidPrice 입찰 입력 값
     * @param index gfp_no 타게팅 값
     * @return AdManagerAdRequest
     */
    @JvmStatic
    internal fun getAdManagerAdRequest(
        context: Context,
        adParam: AdParam,
        bidPrice: String,
        index: Int
    ): AdManagerAdRequest {

        val builder = AdManagerAdRequest.Builder()

        // Starts from a builder copied from the current global configuration, so settings already
        // there are kept. Test device IDs are added only when test mode is on.
        MobileAds.getRequestConfiguration().toBuilder().apply {
            if (isTestMode()) {
                setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB", getTestDeviceId(context), "2D1EC5A3E36E9F7E94DD683211C87397"))
            }
        }.run {
            // Consent tags are set inside runCatching, so a failure is only logged and the
            // configuration below is still applied.
            runCatching {
                setTagForChildDirectedTreatment(getChildDirectedTreatment())
                    .setTagForUnderAgeOfConsent(getUnderAge())
            }.onFailure {
                AdsLog.logger.warn(LOG_TAG, "Fail to set consent information. Due to ${it.message}")
            }
            // This replaces the global configuration, so it affects every later ad request in the
            // process, not only this one.
            MobileAds.setRequestConfiguration(build())
        }

        // The query becomes the content URL only if it is non-blank and at most
        // maxContentUrlLength characters; a 600-character query is dropped and no content URL is
        // set.
        adParam.getQuery(false)?.let { query ->
            if (query.isBlank() || query.length > maxContentUrlLength) null else query
        }?.let { query ->
            builder.setContentUrl(query)
        }

        adParam.keywords.forEach {
            builder.addKeyword(it)
        }

        if (!bidPrice.isBlank()) {
            builder.addCustomTargeting(
                bidPriceKey,
                bidPrice
            )
        }

        // An index of 0 or below adds no gfp_no targeting; index 3 adds gfp_no="3".
        if (index > 0) {
            builder.addCustomTargeting("gfp_no", index.toString())
        }

        // Caller-supplied custom parameters are added last, after the bid price and gfp_no
        // entries.
        adParam.customParams.forEach {
            builder.addCustomTargeting(it.key, it.value)
        }

        return builder.build()
    }

    /**
     * Converts each requested size to an AdSize. A size whose construction throws is logged and
     * dropped. The remaining list goes through Preconditions.checkNotEmpty under the label
     * "Request sizes", so input where every size fails reaches that check empty.
     */
    @JvmStatic
    internal fun getAdSizes(sizes: List<AdSize2>): Array<AdSize> {
        return Preconditions.checkNotEmpty(sizes.mapNotNull {
            runCatching {
                AdSize(it.width, it.height)
            }.onFailure { e ->
                AdsLog.logger.warn(LOG_TAG, "invalid size ${e.message}")
            }.getOrNull()
        }, "Request sizes").toTypedArray()
    }

    /**
     * DFP 광고 단위 ID 가져오기
     *
     * @param sdkRequestInfo SDK 요청 정보
     * @return DFP AdManager 광고 단위 ID
     */
    @JvmStatic
    internal fun getAdUnitId(sdkRequestInfo: Map<String, String>): String {
        val networkCode = Preconditions.checkNotBlank(sdkRequestInfo[networkCodeKey], "Network code is blank.")
        val adUnitCode = Preconditions.checkNotBlank(sdkRequestInfo[adUnitCodeKey], "Ad unit code is blank.")
        // Both codes pass a blankness check first; network code 123 and ad unit code abc give
        // "/123/abc".
        return "/$networkCode/$adUnitCode"
    }

    /**
     * DFP 네이티브 광고 옵션 가져오기
     *
     * @param nativeAdOptions 네이티브 광고 옵션
     * @return DFP NativeAdOption
     */
    @JvmStatic
    internal fun getNativeAdOptions(nativeAdOptions: AdOptions): NativeAdOptions {
        // imageSize picks the AdChoices corner: 0 top-left, 2 bottom-left, 3 bottom-right, and any
        // other value, 1 included, top-right.
        val choicesIconPosition = when (nativeAdOptions.imageSize) {
            0 -> NativeAdOptions.ADCHOICES_TOP_LEFT
            2 -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
            3 -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            else -> NativeAdOptions.ADCHOICES_TOP_RIGHT
        }
        return NativeAdOptions.Builder()
            .setAdChoicesPlacement(choicesIconPosition)
            .build()
    }

    /**
     * Copies the view's width and height into AdSize2; a null view or a view without a size yields
     * null.
     */
    @JvmStatic
    internal fun getBannerAdSize(adManagerAdView: AdManagerAdView?): AdSize2? {
        return adManagerAdView?.adSize?.let { size ->
            AdSize2(
                size.width,
                size.height
            )
        }
    }

    /**
     * Only the no-fill error code maps to NO_FILL; every other code is reported as ERROR.
     */
    @JvmStatic
    internal fun getStatType(adError: AdError): FillResult {
        return when {
            adError.code == AdRequest.ERROR_CODE_NO_FILL -> FillResult.NO_FILL
            else -> FillResult.ERROR
        }
    }

    /**
     * Hashes the ANDROID_ID setting with MD5 and prints it as 32 uppercase hex digits, returning
     * null for a blank ID. If MD5 is unavailable, the loop tries once more and then returns null.
     */
    @JvmStatic
    internal fun getTestDeviceId(context: Context): String? {
        repeat(2) {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).let { androidId ->
                if (androidId.isBlank()) {
                    return null
                } else {
                    try {
                        val digest = MessageDigest.getInstance("MD5")
                        digest.update(androidId.toByteArray(Charsets.UTF_8))
                        // Signum 1 keeps the digest non-negative, so %032X prints it without a
                        // sign and pads short values with leading zeros.
                        return String.format(
                            Locale.US,
                            "%032X",
                            BigInteger(1, digest.digest())
                        )
                    } catch (e: NoSuchAlgorithmException) {
                        /* The MD5 algorithm should be supported. */
                    }
                }
            }
        }
        return null
    }

    /**
     * Test mode comes from the DFP provider options; missing options, or options of another type,
     * count as off.
     */
    @JvmStatic
    internal fun isTestMode(): Boolean =
        (AdSdk.getAnalytics().getProviderOptions(ProviderType.DFP) as? DfpProviderOptions)?.isTestMode
            ?: false

    @JvmStatic
    internal fun removeScrollBarInWebView(viewGroup: ViewGroup?) {
        viewGroup?.let {
            for (i in 0 until viewGroup.childCount) {
                val childView = viewGroup.getChildAt(i)
                if (childView is WebView) {
                    childView.isHorizontalScrollBarEnabled = false
                    childView.isVerticalScrollBarEnabled = false

                    // This returns only from the current recursion level, so later siblings of
                    // this WebView are not visited, while nested groups before it were already
                    // searched.
                    return
                } else if (childView is ViewGroup) {
                    removeScrollBarInWebView(childView)
                }
            }
        }
    }

    /**
     * Last mute state pushed to MobileAds. It starts false, so a first call while analytics
     * reports muted triggers re-initialization.
     */
    internal var lastVideoMuted = false

    // 음소거 상태가 바뀌면 MobileAds 를 다시 초기화한 뒤 반영
    @JvmStatic
    @Synchronized
    fun setVideoMuted(context: Context, block: () -> Unit) {
        // When the analytics flag differs from lastVideoMuted, MobileAds is initialized again, and
        // block runs only inside that callback after setAppMuted. Otherwise block runs at once on
        // the calling thread.
        if (lastVideoMuted != AdSdk.getAnalytics().isMuted) {
            lastVideoMuted = AdSdk.getAnalytics().isMuted
            MobileAds.initialize(context) {
                MobileAds.setAppMuted(lastVideoMuted)
                block.invoke()
            }
        } else {
            block.invoke()
        }
    }

    /**
     * Maps the child-directed flag to 1 for true, 0 for false and -1 when unset, matching the
     * Google Mobile Ads tag constants where -1 means unspecified.
     */
    internal fun getChildDirectedTreatment(): Int {
        return when (AdSdk.getUserProperties().tagForChild) {
            true -> 1
            false -> 0
            else -> -1
        }
    }

    /**
     * Same three-way mapping as getChildDirectedTreatment, applied to the under-age-of-consent
     * flag.
     */
    internal fun getUnderAge(): Int {
        return when (AdSdk.getUserProperties().tagForUnderAge) {
            true -> 1
            false -> 0
            else -> -1
        }
    }
}
