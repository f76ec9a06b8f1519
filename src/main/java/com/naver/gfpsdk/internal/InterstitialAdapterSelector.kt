/*
 * Returns the interstitial adapter class from a provider configuration. ProviderRegistry keeps
 * only the classes whose Provider annotation can be read.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class InterstitialAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpInterstitialAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpInterstitialAdAdapter>? {
        // ProviderRegistry drops a null result.
        return config.interstitialAdAdapter
    }

    companion object {
        val instance = InterstitialAdapterSelector()
    }
}
