package player

/**
 * Process-wide holder of the out-stream video player's disk-cache size, in megabytes (-1 until
 * set). NdaOptionsResolver.applyOutStreamCacheSize writes it from NdaProviderOptions. Only the
 * members that callers use are written.
 */
class AdPlayerHolder private constructor() {

    @Volatile
    var cacheSizeMb: Int = -1

    companion object {
        private val INSTANCE = AdPlayerHolder()

        @JvmStatic
        fun getInstance(): AdPlayerHolder = INSTANCE
    }
}
