/*
 * Tells the mediation layer how to use the FAN network. initialize starts FanInitializer with a
 * listener that only logs whether it worked. The adapter getters return the FAN adapter class for
 * banner, native, rewarded and interstitial ads. Combined, video and native-simple ads return
 * null, so this configuration offers no FAN adapter for them.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import com.naver.gfpsdk.internal.GfpLogger

class FanProviderConfiguration: ProviderConfiguration {

    override fun initialize(context: Context) {
        FanInitializer.initialize(context, object : FanInitializedListener {
            override fun onInitializeSuccess() {
                GfpLogger.d(LOG_TAG, "onInitializeSuccess.")
            }

            override fun onInitializeError(message: String) {
                GfpLogger.w(LOG_TAG, "onInitializeError. message = $message")
            }
        })
    }

    /**
     * The status comes from FanInitializer, which FanRewardedAdapter.doRequestAd also calls, so
     * this reflects the same initializer state the adapters use.
     */
    override fun getCurrentInitializationStatus() = FanInitializer.getCurrentInitializationStatus()

    override fun getProviderType() = ProviderType.FAN

    override fun getSdkVersion() = "6.8.0"

    override fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>? = null

    override fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter> = FanBannerAdapter::class.java

    override fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter> = FanNativeAdapter::class.java

    override fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter> = FanRewardedAdapter::class.java

    override fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter> = FanInterstitialAdapter::class.java

    override fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>? = null

    override fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>? = null

    companion object {
        private val LOG_TAG = FanProviderConfiguration::class.java.simpleName
    }

}
