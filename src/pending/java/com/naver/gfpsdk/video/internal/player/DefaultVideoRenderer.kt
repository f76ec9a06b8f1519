/*
 * Builds the concrete renderer. On its first initialize it creates a SurfaceViewHolder sized to
 * the video aspect ratio, inserts the holder's view beneath the overlay, and wires a
 * DefaultVideoRendererApi to that holder. isInitialized blocks a second setup. Later calls to
 * setAlpha, setVisibility, setTargetSize and setThumbnail reach the surface or API only after
 * setup has run.
 */
package com.naver.gfpsdk.video.internal.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import com.naver.gfpsdk.video.internal.vast.VastRequest

@Keep
internal class DefaultVideoRenderer
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoRenderer(context, attrs, defStyleAttr) {
    lateinit var surfaceHolder: SurfaceViewHolder
    internal var isInitialized = false

    public override fun initialize(aspectRatio: Float, request: VastRequest) {
        // Repeated calls return early, so the first request and aspect ratio stay in effect.
        if (isInitialized) {
            return
        }

        // Falls back to 16:9 when no usable aspect ratio is given
        val videoAspectRatio = if (aspectRatio.isNaN() || aspectRatio <= .0f) {
            1.7777778f
        } else {
            aspectRatio
        }

        surfaceHolder = SurfaceViewHolder(context, videoAspectRatio)
        surfaceView = surfaceHolder.view
        // Index 0 places the surface behind the overlay, and centered wrap-content leaves its size
        // to the view itself.
        addView(
            surfaceView,
            0,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        videoRendererApi =
            DefaultVideoRendererApi(context, request).apply {
                attachSurfaceHolder(surfaceHolder)
            }
        isInitialized = true
    }

    fun prepare() {
        // Reads surfaceHolder directly, so calling this before initialize throws; after
        // initialize, the holder is attached to the API again.
        surfaceHolder.prepare()
        if (isInitialized && videoRendererApi is DefaultVideoRendererApi) {
            (videoRendererApi as DefaultVideoRendererApi).attachSurfaceHolder(surfaceHolder)
        }
    }

    override fun release() {
        // Clearing views re-adds the surface and overlay through the base override. The API
        // release follows, then the holder's release, which happens only when a holder exists.
        removeAllViews()
        super.release()
        if (isInitialized) {
            surfaceHolder.release()
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (isInitialized) {
            surfaceView?.alpha = alpha
        }
    }

    fun setTargetSize(
        targetOriginX: Float = 0F,
        targetOriginY: Float = 0F,
        targetWidth: Float = 0F,
        targetHeight: Float = 0F
    ) {
        if (isInitialized) {
            surfaceHolder.setTargetSize(targetOriginX, targetOriginY, targetWidth, targetHeight)
        }
    }

    fun setThumbnail(imageView: ImageView?) {
        if (isInitialized && videoRendererApi is DefaultVideoRendererApi) {
            (videoRendererApi as DefaultVideoRendererApi).setThumbnail(imageView)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (isInitialized) {
            surfaceView?.visibility = visibility
        }
    }
}
