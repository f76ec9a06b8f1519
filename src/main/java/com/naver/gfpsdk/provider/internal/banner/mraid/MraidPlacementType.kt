package com.naver.gfpsdk.provider.internal.banner.mraid

/**
 * Where an MRAID ad is placed; the key is what the page's mraid.js is told.
 */
enum class MraidPlacementType(val key: String) {
    INLINE("inline")
}
