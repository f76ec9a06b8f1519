package com.naver.ads.video.vast

/** A non-linear creative of a resolved ad (a VAST <NonLinear>); its size when given. */
interface ResolvedNonLinear : ResolvedCreative {
    val width: Int?
    val height: Int?
}
