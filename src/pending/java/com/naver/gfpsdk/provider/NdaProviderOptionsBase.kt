package com.naver.gfpsdk.provider

import com.naver.gfpsdk.GfpTheme

abstract class NdaProviderOptionsBase: GfpProviderOptions {
    /**
     * Fixed to NDA for every subclass; only the theme differs.
     */
    override val providerType = ProviderType.NDA
    abstract val theme: GfpTheme
}
