package com.naver.ads.video.vast

/** A linear (video) creative of a resolved ad; duration in milliseconds. */
interface ResolvedLinear : ResolvedCreative {
    val duration: Long
    val icons: List<ResolvedIcon>
}
