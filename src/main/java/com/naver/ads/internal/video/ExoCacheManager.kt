/*
 * Keeps one disk-backed video cache for the whole process, created lazily, and builds data-source
 * factories that read from and write to it. Cache size and subdirectory can be set only until the
 * cache exists: the vetoable delegates reject later assignments and log when the rejected value
 * differs. getOrCreateCache triggers the synchronized createCache on first use. createCache
 * resolves the directory under the CacheFiles root, sizes a least-recently-used evictor and stores
 * the cache in an atomic reference. createCacheDataSourceFactory returns null while no cache could
 * be built, so callers keep their default sources. deleteCache removes the directory's contents
 * but leaves the reference set.
 */
package com.naver.ads.internal.video

import android.content.Context
import androidx.annotation.VisibleForTesting
import cache.CacheManager
import androidx.media3.datasource.DefaultHttpDataSource.Factory as DataSourceFactory
import app.logging.AdsLog
import app.diagnostics.CacheFiles
import util.Preconditions
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import androidx.media3.datasource.DefaultDataSource as ContextDataSource
import androidx.media3.datasource.FileDataSource as LocalFileDataSource
import androidx.media3.datasource.cache.CacheDataSink as CacheSink
import androidx.media3.datasource.cache.CacheDataSource as CachedDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor as SizeCacheEvictor
import androidx.media3.datasource.cache.SimpleCache as VideoCache

object ExoCacheManager : CacheManager {

    private const val TAG = "ExoCacheManager"

    @VisibleForTesting
    const val BYTES_PER_MB = 1024 * 1024L

    private val cacheRef = AtomicReference<VideoCache?>()

    val cache: VideoCache?
        get() {
            return cacheRef.get()
        }

    /**
     * Returning false once the cache exists drops the assignment silently; the log fires only when
     * the rejected value differs from the current one.
     */
    private val cacheSizeMbDelegate = Delegates.vetoable(100) { _: KProperty<*>, oldValue: Int, newValue: Int ->
        if (isInitialized() && newValue != oldValue) {
            AdsLog.info(TAG, "you cannot change ${::cacheSizeMb.name} after initialized")
        }
        !isInitialized()
    }

    /**
     * Maximum cache size in megabytes.
     */
    override var cacheSizeMb: Int by cacheSizeMbDelegate

    private val cacheDirDelegate = Delegates.vetoable("videoCache") { _: KProperty<*>, oldValue: String, newValue: String ->
        if (isInitialized() && oldValue != newValue) {
            AdsLog.info(TAG, "you cannot change ${::cacheDir.name} after initialized")
        }
        !isInitialized()
    }

    /**
     * Child directory for the cache directory
     */
    override var cacheDir: String by cacheDirDelegate

    /**
     * Returns null when CacheFiles has no root; otherwise a child path such as root/videoCache
     * with the default name.
     */
    fun resolveCacheDir(): File? {
        return CacheFiles.getCacheDirectory()?.let { cacheRoot ->
            cacheRoot.resolve(cacheDir)
        }
    }

    fun isInitialized(): Boolean {
        return cache != null
    }

    /**
     * Delete all files in the cache directory.
     *
     */
    @Synchronized
    override fun deleteCache() {
        resolveCacheDir()?.listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    fun getOrCreateCache(): VideoCache? {
        // The unlocked check is a fast path; createCache checks again under its lock, so
        // concurrent callers build at most one cache.
        if (isInitialized().not()) {
            createCache()
        }
        return cache
    }

    /**
     * Creates [VideoCache] and sets [cache].
     *
     * Creates cache directory into cache root directory.
     * [VideoCache] is lazily initialized.
     *
     */
    @Synchronized
    fun createCache() {
        if (isInitialized()) {
            return
        }

        try {
            // A missing root throws here and lands in the catch below, leaving the cache unset so
            // a later call tries again.
            val cacheDir = resolveCacheDir()!!
            cacheDir.mkdirs()
            Preconditions.checkState(
                cacheDir.exists(),
                "Failed to create cacheDir=${cacheDir}."
            )
            // Int times Long yields a Long, so the default 100 MB becomes 104857600 bytes without
            // Int overflow.
            val cacheBytes = cacheSizeMb * BYTES_PER_MB
            val evictor = SizeCacheEvictor(cacheBytes)
            val cache = VideoCache(cacheDir, evictor)
            setCache(cache)
        } catch (e: Throwable) {
            AdsLog.error(TAG, "fail to create cache", e)
        }
    }

    @VisibleForTesting
    fun setCache(cache: VideoCache?) {
        cacheRef.set(cache)
    }

    fun createCacheDataSourceFactory(context: Context): CachedDataSource.Factory? {
        val cache = getOrCreateCache() ?: return null
        val cacheSink = CacheSink.Factory().setCache(cache)
        // Upstream reads go through the context-aware default source, which hands network URIs to
        // the HTTP factory.
        val dataSourceFactory = ContextDataSource.Factory(
            context,
            DataSourceFactory()
        )
        return CachedDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSink)
            .setCacheReadDataSourceFactory(LocalFileDataSource.Factory())
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(2)
    }

}
