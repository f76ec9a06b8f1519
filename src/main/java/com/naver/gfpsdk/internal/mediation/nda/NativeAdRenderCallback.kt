package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.GfpError

/**
 * Receives the error that ends rendering or loading an NDA ad.
 */
interface NativeAdRenderCallback {
    fun onAdError(error: GfpError)
}
