package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.mediation.NativeAdResolveResult

/**
 * Resolving an NDA ad's assets failed for a reason the ad server should hear of: the error sub
 * code it is reported with, and how far the premium resolution got.
 */
class ResolveException @JvmOverloads constructor(
    val errorCode: String,
    message: String?,
    val resolveResult: NativeAdResolveResult = NativeAdResolveResult.NOT_PREMIUM,
) : Exception(message)
