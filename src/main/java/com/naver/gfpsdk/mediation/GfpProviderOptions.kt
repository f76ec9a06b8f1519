package com.naver.gfpsdk.mediation

/** Options a publisher sets for one ad network; the SDK finds them by [providerType]. */
interface GfpProviderOptions {
    val providerType: ProviderType
}
