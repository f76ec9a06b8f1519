/*
 * Declares the adapter classes and initialization behaviour of the NDA provider. Rewarded, native,
 * native simple and banner ads map to NDA adapters, while the video, combined and interstitial
 * slots are null. Initialization status is NOT_SUPPORT_INITIALIZATION, and initialize reports
 * success at once.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

class NdaProviderConfiguration : ProviderConfiguration() {
    override val providerType = ProviderType.NDA
    /**
     * Always null, since the getter returns no version.
     */
    override val sdkVersion: String?
        get() = null

    // adapters
    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter> = NdaRewardedAdapter::class.java
    override var videoAdAdapter: Class<out GfpVideoAdAdapter>? = null
    override var combinedAdAdapter: Class<out GfpCombinedAdAdapter>? = null
    override var interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>? = null
    override val nativeAdAdapter: Class<out GfpNativeAdAdapter> = NdaNativeNormalAdapter::class.java
    override val nativeSimpleAdAdapter = NdaNativeSimpleAdapter::class.java
    override val bannerAdAdapter: Class<out GfpBannerAdAdapter> = NdaBannerAdapter::class.java

    // initialize
    override val currentInitializationStatus: InitializationStatus
        get() = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    override fun initialize(context: Context, listener: InitializationListener?) {
        // Success is reported synchronously on the caller's thread, and a null listener is
        // skipped.
        listener?.onInitializationSucceeded()
    }

    companion object {
        private val logTag = NdaProviderConfiguration::class.java.simpleName
    }
}
