/*
 * Registers Unity with mediation. It supplies banner, rewarded and interstitial adapter classes
 * and leaves the video, native, native-simple and combined adapters null. It initializes the Unity
 * SDK through UnityInitializer and reports status from the initializer's state.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import app.ads.ProviderInitCallback

internal class UnityProviderConfiguration: ProviderConfiguration() {
    override val sdkVersion = "4.12.3.1"

    override val providerType = ProviderType.UNITY

    override val bannerAdAdapter = UnityBannerAdapter::class.java
    override val rewardedAdAdapter = UnityRewardedAdapter::class.java
    override val interstitialAdAdapter = UnityInterstitialAdapter::class.java

    override var videoAdAdapter: Class<out GfpVideoAdAdapter>? = null
    override var nativeAdAdapter: Class<out GfpNativeAdAdapter>? = null
    override var nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>? = null
    override var combinedAdAdapter: Class<out GfpCombinedAdAdapter>? = null

    override fun initialize(context: Context, listener: InitializationListener?) {
        // When getInitPlaceId gives null, no SDK call is made and onEmptyInitPlaceId receives the
        // listener.
        getInitPlaceId()?.also { placementId ->
            UnityInitializer.setTestMode(UnityUtils.isTestMode())
            UnityInitializer.initialize(
                context,
                placementId,
                ProviderInitCallback(listener, providerType)
            )
        } ?: run {
            onEmptyInitPlaceId(listener)
        }
    }

    /**
     * Read from UnityInitializer each time, so it matches initializations started by the adapters
     * as well.
     */
    override val currentInitializationStatus get() = UnityInitializer.getState().initializationStatus
}
