package com.naver.ads.video.vast

/** The place of an ad among the ads of its pod: 1-based position and the pod's size. */
data class ResolvedAdPodInfo(val adPosition: Int, val totalAds: Int)
