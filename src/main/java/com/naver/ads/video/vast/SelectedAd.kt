package com.naver.ads.video.vast

import ads.vast.ResolvedAdMediaInfo

interface SelectedAd : ResolvedAd {
    val linearWidth: Int
    val linearHeight: Int

    /** The media file chosen to play; null when the ad has none. */
    val mediaFileInfo: ResolvedAdMediaInfo?

    fun isLinear(): Boolean

    companion object AspectRatioUtil {
        /** Width divided by height of the linear creative, or -1 when either is not positive. */
        fun SelectedAd.getAspectRatio(): Float {
            // Example: 1280x720 gives about 1.78. A zero side gives -1 rather than Infinity or
            // NaN.
            return if (linearWidth > 0 && linearHeight > 0) {
                linearWidth.toFloat() / linearHeight.toFloat()
            } else {
                -1f
            }
        }
    }
}
