/*
 * Registers an ExoPlayer-backed player provider through a ServiceLoader entry generated by
 * AutoService. Each create call builds a new ExoPlayerCache for the given context, and priority
 * starts at 0 but can be changed.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService

@AutoService(PlayerProviders.Provider::class)
class ExoPlayerCacheProvider : PlayerProviders.Provider {

    override var priority: Int = 0

    private val providerName = "ExoPlayer"

    override val cacheManager: PlayerModels.CacheManager = ExoCacheManager

    override val name: String
        get() = providerName

    override fun create(context: Context): PlayerModels.AdPlayer {
        return ExoPlayerCache(context)
    }
}
