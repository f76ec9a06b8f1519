/*
 * Returns the banner adapter class from a provider configuration. ProviderRegistry applies the
 * shared instance to every provider.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class BannerAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpBannerAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpBannerAdAdapter>? {
        // A null result means this provider has no banner adapter.
        return config.bannerAdAdapter
    }

    companion object {
        val instance = BannerAdapterSelector()
    }
}
