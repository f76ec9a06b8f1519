package cache

/** A video player's disk cache of ad media: its size and folder (settable until the cache exists), and emptying it. */
interface CacheManager {
    var cacheSizeMb: Int
    var cacheDir: String

    fun deleteCache()
}
