package com.naver.ads.video.vast

/** A linear (video) creative of a resolved ad; duration and skip offset in milliseconds. */
interface ResolvedLinear : ResolvedCreative {
    val duration: Long
    val skipOffset: Long
    val icons: List<ResolvedIcon>
}
