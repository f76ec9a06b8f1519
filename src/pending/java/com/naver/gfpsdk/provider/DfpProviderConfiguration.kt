/*
 * Describes the DFP provider to the GFP SDK: its provider type, a fixed SDK version string, and
 * that it does not support initialization. It also names the adapter class serving each ad format.
 */
package com.naver.gfpsdk.provider

/**GFP provider configuration class*/
class DfpProviderConfiguration : ProviderConfiguration {
    override fun getProviderType(): ProviderType = ProviderType.DFP

    override fun getSdkVersion(): String = "20.6.0"

    override fun getCurrentInitializationStatus(): ProviderConfiguration.InitializationStatus =
        ProviderConfiguration.InitializationStatus.NOT_SUPPORT_INITIALIZATION

    override fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter> = DfpBannerAdapter::class.java
    override fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter> =
        DfpNativeAdapter::class.java
    /**
     * Null means this provider offers no adapter for native simple or video ads.
     */
    override fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>? = null
    override fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>? = null
    override fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter> = DfpCombinedAdapter::class.java
    override fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter> = DfpRewardedAdapter::class.java
    override fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter> = DfpInterstitialAdapter::class.java
}
