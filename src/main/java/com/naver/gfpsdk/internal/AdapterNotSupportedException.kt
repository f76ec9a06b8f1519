package com.naver.gfpsdk.internal

import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType

/**
 * This class is used when the blacklisted Ad Provider tried to load the Ads.
 */
class AdapterNotSupportedException(
    renderType: AdNetwork,
    creativeType: AdType,
    productType: AdFormat
) : AdapterException(renderType, creativeType, productType) {

    /**
     * Message always reports the provider as blacklisted; providerName is supplied by
     * AdapterException.
     */
    override val message: String
        get() = "Ad Provider[$providerName] Blacklisted"
}
