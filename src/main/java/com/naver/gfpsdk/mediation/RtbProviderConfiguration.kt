/*
 * Adds signal collection to the provider configuration.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

abstract class RtbProviderConfiguration : ProviderConfiguration() {

    abstract fun collectSignals(context: Context, listener: SignalListener)

    /**
     * True if any class in the set equals one of the declared adapters; an empty set gives false.
     */
    internal fun checkAdapters(adapterClasses: Set<@JvmWildcard Class<out GfpAdAdapter>>): Boolean {
        return adapterClasses.any {
            it == bannerAdAdapter
                    || it == videoAdAdapter
                    || it == nativeAdAdapter
                    || it == nativeSimpleAdAdapter
                    || it == combinedAdAdapter
                    || it == rewardedAdAdapter
                    || it == interstitialAdAdapter
        }
    }
}
