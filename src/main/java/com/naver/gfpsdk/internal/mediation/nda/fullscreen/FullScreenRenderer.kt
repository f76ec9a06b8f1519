package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import app.ads.NativeVideoOptions
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.internal.mediation.nda.AdAssetSource
import com.naver.gfpsdk.internal.mediation.nda.AdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NativeVideoAdRenderer

/**
 * Plays a full-screen ad's video in the activity's media view through a native video renderer
 * that always auto plays: paused and resumed with the activity, released once it is gone.
 */
internal class FullScreenRenderer(resolvedAd: AdAssetSource) :
    BaseAdRenderer<MediaRenderingOptions>(resolvedAd) {

    private val videoRenderer = NativeVideoAdRenderer(resolvedAd, NativeVideoOptions(), VideoAutoPlayConfig())
    private var mediaView: ViewGroup? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderCallback.AdEventListener,
    ) {
        super.render(context, renderingOptions, callback)
        mediaView = renderingOptions.mediaView
        videoRenderer.render(context, renderingOptions, callback)
    }

    fun startRendering() {
        videoRenderer.onRestoreState()
    }

    fun finishRendering() {
        videoRenderer.onAutoPause()
    }

    /** The activity is gone: the video stops and lets go of its views. */
    fun notifyEvent() {
        videoRenderer.release()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        mediaView?.requestLayout()
    }

    override fun release() {
        videoRenderer.release()
        mediaView = null
        super.release()
    }
}
