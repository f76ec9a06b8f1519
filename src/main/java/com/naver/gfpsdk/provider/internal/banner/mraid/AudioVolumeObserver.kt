/*
 * Reports the music-stream volume as a percentage to a single callback, re-reading it whenever the
 * media router signals a route selection, a route change or a route volume change. register
 * attaches the router listener once and reports the current volume at once; unregister drops the
 * callback and detaches the listener. Only non-negative values that differ from the last one
 * reported are passed on.
 */
package com.naver.gfpsdk.provider.internal.banner.mraid

import android.content.Context
import android.media.AudioManager
import android.media.MediaRouter

import androidx.annotation.VisibleForTesting

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Observer for audio stream volume.
 */
internal class AudioVolumeObserver(context: Context) {

    interface Callback {
        fun onVolumeChanged(volume: Double)
    }

    private val isRegistered = AtomicBoolean(false)

    private val audioManager: AudioManager
    private val mediaRouter: MediaRouter

    /**
     * -1.0 is below any accepted reading, so the first valid volume after register always differs
     * from it and is reported.
     */
    private var previousVolume = -1.0
    private var callback: Callback? = null

    @VisibleForTesting
    internal val mediaRouterCallback = object : MediaRouter.SimpleCallback() {
        override fun onRouteSelected(router: MediaRouter, type: Int, route: MediaRouter.RouteInfo) {
            notifyIfVolumeChanged()
        }
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
            notifyIfVolumeChanged()
        }
        override fun onRouteVolumeChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
            notifyIfVolumeChanged()
        }
    }

    init {
        try {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mediaRouter = context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        } catch (e: Exception) {
            throw IllegalStateException("Unable to observe audio volume: ${e.message}")
        }
    }

    /**
     * Returns null if the system calls throw; for example, step 7 of 15 gives about 46.7.
     */
    private fun getAudioVolumePercentage(): Double? {
        return runCatching {
            val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val total = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            current * 100.0 / total
        }.getOrNull()
    }

    private fun notifyIfVolumeChanged() {
        val newVolume = getAudioVolumePercentage() ?: return
        // The negated comparison also rejects NaN, which results when both the current and the
        // maximum volume are 0.
        if (!(newVolume >= 0)) {
            return
        }
        if (previousVolume != newVolume) {
            previousVolume = newVolume
            callback?.onVolumeChanged(newVolume)
        }
    }

    internal fun register(callback: Callback) {
        // compareAndSet turns repeated register calls into no-ops until unregister, so the first
        // callback stays in place.
        if (isRegistered.compareAndSet(false, true)) {
            this.callback = callback
            previousVolume = -1.0
            mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_USER, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS)
            notifyIfVolumeChanged()
        }
    }

    internal fun unregister() {
        // The callback is cleared even when the observer is not registered, so no later
        // notification can reach it.
        callback = null
        if (isRegistered.compareAndSet(true, false)) {
            mediaRouter.removeCallback(mediaRouterCallback)
        }
    }
}
