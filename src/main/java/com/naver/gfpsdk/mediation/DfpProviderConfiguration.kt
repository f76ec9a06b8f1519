/*
 * Declares which adapter class handles each ad format for the DFP provider, with null for the
 * native simple and video formats, which have no adapter. The provider reports that it does not
 * support initialization. Its initialize does no setup and only reports success.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

internal class DfpProviderConfiguration : ProviderConfiguration() {

    override val sdkVersion = "23.3.0.2"

    override val providerType = ProviderType.DFP

    override val bannerAdAdapter: Class<out GfpBannerAdAdapter> =
        DfpBannerAdapter::class.java

    override val nativeAdAdapter: Class<out GfpNativeAdAdapter> =
        DfpNativeAdapter::class.java

    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>? =
        null

    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter> =
        DfpCombinedAdapter::class.java

    override val videoAdAdapter: Class<out GfpVideoAdAdapter>? =
        null

    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter> =
        DfpRewardedAdapter::class.java

    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter> =
        DfpInterstitialAdapter::class.java

    override val currentInitializationStatus: InitializationStatus =
        InitializationStatus.NOT_SUPPORT_INITIALIZATION

    override fun initialize(context: Context, listener: InitializationListener?) {
        // With a null listener this call does nothing.
        listener?.onInitializationSucceeded()
    }
}
