package com.naver.gfpsdk.mediation

import android.content.Context
import app.ads.ProviderInitCallback

internal class UnityProviderConfiguration: ProviderConfiguration() {
    /**
     * Returned unchanged by getSdkVersion.
     */
    private val sdkVersion = "4.12.3.1"

    private val providerType = ProviderType.UNITY

    private val bannerAdAdapter = UnityBannerAdapter::class.java
    private val rewardedAdAdapter = UnityRewardedAdapter::class.java
    private val interstitialAdAdapter = UnityInterstitialAdapter::class.java

    /**
     * No video, native, native-simple or combined adapter is assigned, so these getters return
     * null for Unity.
     */
    private var videoAdAdapter: Class<out GfpVideoAdAdapter>? = null
    private var nativeAdAdapter: Class<out GfpNativeAdAdapter>? = null
    private var nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>? = null
    private var combinedAdAdapter: Class<out GfpCombinedAdAdapter>? = null

    override fun getSdkVersion() = sdkVersion
    override fun getProviderType() = providerType
    override fun getBannerAdAdapter() = bannerAdAdapter
    override fun getRewardedAdAdapter() = rewardedAdAdapter
    override fun getVideoAdAdapter() = videoAdAdapter
    override fun getInterstitialAdAdapter() = interstitialAdAdapter
    override fun getNativeAdAdapter() = nativeAdAdapter
    override fun getNativeSimpleAdAdapter() = nativeSimpleAdAdapter
    override fun getCombinedAdAdapter() = combinedAdAdapter

    override fun initialize(context: Context, listener: InitializationListener?) {
        // initPlaceId is passed to Unity as the game id; when it is null, onEmptyInitPlaceId
        // notifies the listener and no initialization starts.
        initPlaceId?.also { placementId ->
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
     * Status comes from the shared initializer, so initializations started by the adapters are
     * reflected too.
     */
    override fun getCurrentInitializationStatus() = UnityInitializer.state.initializationStatus
}
