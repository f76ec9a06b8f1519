/*
 * Returns the combined adapter class that a provider configuration declares. The private
 * constructor leaves the single instance for ProviderRegistry to use.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class CombinedAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpCombinedAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpCombinedAdAdapter>? {
        return config.combinedAdAdapter
    }

    companion object {
        val instance = CombinedAdapterSelector()
    }
}
