package com.naver.ads.ui

/** Told the size a Nas view took from its aspect ratio. */
fun interface AspectRatioListener {
    fun onAspectRatioApplied(width: Int, height: Int)
}
