/*
 * Provides a frame layout that forwards playback calls to a VideoRendererApi and keeps two
 * children in place: an optional surface view and a full-size overlay frame that stays on top.
 * Subclasses create the surface and assign videoRendererApi in initialize. Until then, every
 * playback call except release throws, because the lateinit field is unset. The view-tree
 * overrides raise the overlay again after each add or reorder, and they refuse to drop the surface
 * or the overlay.
 */
package com.naver.gfpsdk.video.internal.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.naver.gfpsdk.video.internal.vast.VastRequest

@Keep
internal abstract class VideoRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var surfaceView: View? = null
        internal set
    val overlayFrameLayout: FrameLayout = FrameLayout(context, attrs, defStyleAttr)
    lateinit var videoRendererApi: VideoRendererApi
        internal set

    init {
        // The overlay is match-parent in both dimensions, so it covers the whole renderer.
        addView(overlayFrameLayout, -1, FrameLayout.LayoutParams(-1, -1))
    }

    protected abstract fun initialize(
        aspectRatio: Float,
        request: VastRequest
    )

    fun play() {
        videoRendererApi.play()
    }

    fun prepare(uri: Uri) {
        videoRendererApi.prepare(uri)
    }

    fun resume() {
        videoRendererApi.resume()
    }

    fun pause() {
        videoRendererApi.pause()
    }

    fun seekTo(positionMs: Long) {
        videoRendererApi.seekTo(positionMs)
    }

    open fun release() {
        // Any failure is swallowed, including an unset videoRendererApi, so release can run on a
        // renderer that was never initialized.
        runCatching { videoRendererApi.release() }
    }

    fun setMuted(isMuted: Boolean) {
        videoRendererApi.setMuted(isMuted)
    }

    fun getCurrentPosition() = videoRendererApi.currentPosition

    fun getBufferedPosition() = videoRendererApi.bufferedPosition

    fun getDuration() = videoRendererApi.duration

    fun getVolume() = videoRendererApi.volume

    final override fun addView(view: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (view == null) {
            return
        }

        super.addView(view, index, params)
        // Keeps the overlay above whatever was just added, even a view inserted at index 0.
        super.bringChildToFront(overlayFrameLayout)
    }

    final override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        if (overlayFrameLayout != child) {
            super.bringChildToFront(overlayFrameLayout)
        }
    }

    final override fun removeAllViews() {
        super.removeAllViews()
        // Re-adds the surface and then the overlay, in that order, so the overlay ends on top and
        // both survive a clear.
        surfaceView?.also { super.addView(it) }
        super.addView(overlayFrameLayout)
    }

    final override fun removeView(view: View?) {
        // These two views are never removed here, and removeAllViews also puts them back.
        if (surfaceView == view || overlayFrameLayout == view) {
            return
        }
        super.removeView(view)
    }
}
