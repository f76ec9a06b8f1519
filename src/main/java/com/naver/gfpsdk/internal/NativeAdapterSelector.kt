/*
 * Returns the native adapter class from a provider configuration. The shared instance is used to
 * build ProviderRegistry.nativeAdapterClasses.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpNativeAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class NativeAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpNativeAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpNativeAdAdapter>? {
        return config.nativeAdAdapter
    }

    companion object {
        val instance = NativeAdapterSelector()
    }
}
