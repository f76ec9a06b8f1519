/*
 * Declares which NDA adapters the mediation layer can use: native, native simple and banner, with
 * no video, interstitial, rewarded or combined adapter. Initialization only pre-fetches ad mute
 * feedback and logs the outcome. The status always reports NOT_SUPPORT_INITIALIZATION, whatever
 * that fetch does.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.provider.internal.admute.AdMuteFeedbackFetcher

class NdaProviderConfiguration : ProviderConfiguration {
    override val providerType = ProviderType.NDA

    override val sdkVersion: String? = null

    override val nativeAdAdapter: Class<out GfpNativeAdAdapter> = NdaNativeAdapter::class.java

    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter> = NdaNativeSimpleAdapter::class.java

    override val videoAdAdapter: Class<out GfpVideoAdAdapter>? = null

    override val bannerAdAdapter: Class<out GfpBannerAdAdapter> = NdaBannerAdapter::class.java

    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>? = null

    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>? = null

    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>? = null

    override val currentInitializationStatus: InitializationStatus
        get() = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    /**
     * The fetch result is only logged, and a failure here does not block ads, since the native
     * simple adapter starts its own fetch before each load.
     */
    override fun initialize(context: Context) {
        AdMuteFeedbackFetcher.fetch(object : AdMuteFeedbackFetcher.Callback {
            override fun onFetchCompleted() {
                GfpLogger.d(LOG_TAG, "onFetchCompleted")
            }

            override fun onFetchFailed(message: String) {
                GfpLogger.e(LOG_TAG, "onFetchFailed. message = $message")
            }
        })
    }

    internal companion object {
        private val LOG_TAG = NdaProviderConfiguration::class.java.simpleName
    }
}
