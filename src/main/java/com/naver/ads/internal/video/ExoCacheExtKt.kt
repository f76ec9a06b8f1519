/*
 * Gives the player builder a media source factory that reads through the shared video cache, and
 * leaves the builder unchanged when no cache can be created.
 */
package com.naver.ads.internal.video

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer as VideoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory as CachedMediaSourceFactory

fun VideoPlayer.Builder.addCacheDataSource(context: Context): VideoPlayer.Builder {
    ExoCacheManager.createCacheDataSourceFactory(context)?.let {
        setMediaSourceFactory(CachedMediaSourceFactory(it))
    }
    return this
}
