/*
 * Declares the Unity adapters for banner, interstitial and rewarded ads, with null for the other
 * formats. Both initialization and status are delegated to the UnityInitializer singleton. The
 * configuration holds no state of its own.
 */
package com.naver.gfpsdk.provider

import android.content.Context

internal class UnityProviderConfiguration : ProviderConfiguration {
    override val providerType = ProviderType.UNITY

    override val sdkVersion = "4.1.0"

    override val nativeAdAdapter: Class<out GfpNativeAdAdapter>?
        get() = null

    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>?
        get() = null

    override val videoAdAdapter: Class<out GfpVideoAdAdapter>?
        get() = null

    override val bannerAdAdapter: Class<out GfpBannerAdAdapter> = UnityBannerAdapter::class.java

    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter> = UnityInterstitialAdapter::class.java

    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter> = UnityRewardedAdapter::class.java

    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?
        get() = null

    override val currentInitializationStatus: InitializationStatus
        get() = UnityInitializer.getInstance().currentInitializationStatus

    override fun initialize(context: Context, initPlaceId: String) {
        // Test mode is set on the initializer before initialize is called in the same chain.
        UnityInitializer.getInstance()
            .setTestMode(UnityUtils.isTestMode())
            .initialize(context, initPlaceId, UnityInitializationListener())
    }
}
