/*
 * Returns the native simple adapter class from a provider configuration. ProviderRegistry maps the
 * shared instance over all providers and drops null results.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class NativeSimpleAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpNativeSimpleAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpNativeSimpleAdAdapter>? {
        return config.nativeSimpleAdAdapter
    }

    companion object {
        val instance = NativeSimpleAdapterSelector()
    }
}
