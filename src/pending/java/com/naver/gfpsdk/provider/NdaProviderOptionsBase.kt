/*
 * Base NDA provider options; subclasses supply the theme.
 */
package com.naver.gfpsdk.provider

import ad.mediation.ThemeMode as GfpTheme

abstract class NdaProviderOptionsBase: GfpProviderOptions {
    override val providerType = ProviderType.NDA
    abstract val theme: GfpTheme
}
