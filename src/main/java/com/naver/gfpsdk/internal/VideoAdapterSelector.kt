/*
 * Returns the video adapter class from a provider configuration. ProviderRegistry applies it to
 * every provider through the shared instance.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpVideoAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class VideoAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpVideoAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpVideoAdAdapter>? {
        return config.videoAdAdapter
    }

    companion object {
        val instance = VideoAdapterSelector()
    }
}
