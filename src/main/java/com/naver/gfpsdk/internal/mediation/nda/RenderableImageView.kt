/*
 * Loads an AdImage and reports the outcome to a render listener, which receives the drawable; this
 * view does not set the drawable on itself. It also reports its content size and a size scaled
 * from the image's required dimensions. A drawable already held by the image is reported as loaded
 * at once; otherwise an image request is made and its failure message or bitmap is passed on.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.imagerequest.ImageRequest
import app.imagerequest.ImageRequestListener
import app.imagerequest.registerCallback
import kotlin.math.roundToInt
import ad.mediation.AdImage
import rendering.ImageViewFactory.ImageRenderListener as ImageRendererCallback

internal open class RenderableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var image: AdImage? = null
        set(value) {
            // Setting null fires no callback. The listener must be set before the image, or the
            // immediate callbacks are lost.
            value?.let { adImage ->
                adImage.drawable?.let {
                    renderListener?.onLoadSucceeded(this, it)
                } ?: run {
                    renderListener?.onLoadStarted(this)
                    ImageRequest(adImage.getUri(), adImage.getScale()).registerCallback(
                        object : ImageRequestListener {
                            override fun onFailure(request: ImageRequest, e: Exception) {
                                // The listener is read when the result arrives, so one set after
                                // the request started still gets it.
                                val callback = renderListener
                                callback?.onLoadFailed(
                                    this@RenderableImageView,
                                    e.message ?: "Failed to request image.",
                                )
                            }

                            override fun onResponse(request: ImageRequest, response: Bitmap) {
                                renderListener?.apply {
                                    onLoadSucceeded(
                                        this@RenderableImageView,
                                        BitmapDrawable(this@RenderableImageView.context.resources, response),
                                    )
                                }
                            }
                        },
                    )
                }
            }
            field = value
        }

    private var renderListener: ImageRendererCallback? = null

    internal fun getContentHeight(): Int {
        // Prefers the drawable's intrinsic height (Android gives -1 when a drawable has none),
        // then the image's declared height, then 0.
        return drawable?.intrinsicHeight ?: image?.height ?: 0
    }

    internal fun getContentWidth(): Int {
        return drawable?.intrinsicWidth ?: image?.width ?: 0
    }

    internal fun getScale(): Float {
        // Example: a drawable 300 px tall for an image of height 150 gives 2.0; with no drawable,
        // the content height is the image height, so the scale is 1.0.
        return image?.let { getContentHeight().toFloat() / it.height } ?: 0f
    }

    internal fun getScaledHeight(): Int {
        // Example: required height 100 at scale 2.0 gives 200. Width uses the same height-based
        // scale, so the aspect ratio is kept.
        return image?.let {
            (it.getRequiredHeight() * getScale()).roundToInt()
        } ?: 0
    }

    internal fun getScaledWidth(): Int {
        return image?.let {
            (it.getRequiredWidth() * getScale()).roundToInt()
        } ?: 0
    }

    internal fun setRenderListener(renderListener: ImageRendererCallback) {
        this.renderListener = renderListener
    }
}
