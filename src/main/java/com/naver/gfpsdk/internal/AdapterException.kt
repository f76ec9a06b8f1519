package com.naver.gfpsdk.internal

import ad.mediation.AdErrorCode
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import com.naver.gfpsdk.GfpError

/**
 * No adapter can serve an ad of this render, creative and product type; error is what the
 * mediation reports for it.
 */
abstract class AdapterException(
    val renderType: AdNetwork,
    val creativeType: AdType,
    val productType: AdFormat
) : Exception() {

    val providerName: String get() = renderType.code

    val error: GfpError
        get() = GfpError.createWithStat(AdErrorCode.LOAD_NOT_SUPPORTED_RENDERING_TYPE, "GFP_NOT_REGISTERED_PROVIDER", message)
}

/**
 * No registered adapter class matches the ad's types.
 */
class AdapterCreationException @JvmOverloads constructor(
    renderType: AdNetwork,
    creativeType: AdType,
    productType: AdFormat,
    val subRenderType: SubRenderType = SubRenderType.NONE
) : AdapterException(renderType, creativeType, productType) {

    override val message: String
        get() = "No adapter for renderType[$renderType] creativeType[$creativeType] productType[$productType] subRenderType[$subRenderType]"
}
