package player

import com.naver.ads.internal.video.ExoCacheManager

/**
 * Process-wide holder of the out-stream video player's disk-cache size, in megabytes.
 * NdaOptionsResolver.applyOutStreamCacheSize writes it from NdaProviderOptions. Only the
 * members that callers use are written.
 */
class AdPlayerHolder private constructor() {

    /** The ad player's disk cache ([ExoCacheManager]) size; changes after the cache exists are refused. */
    var cacheSizeMb: Int
        get() = ExoCacheManager.cacheSizeMb
        set(value) {
            ExoCacheManager.cacheSizeMb = value
        }

    companion object {
        private val INSTANCE = AdPlayerHolder()

        @JvmStatic
        fun getInstance(): AdPlayerHolder = INSTANCE
    }
}
