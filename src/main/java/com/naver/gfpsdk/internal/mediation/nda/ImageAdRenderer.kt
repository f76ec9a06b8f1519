/*
 * Renders an image-type native ad into a host view group. It requires a main image, builds the
 * image view through the injected factory, shows a themed placeholder while loading, and reports
 * failed loads as ad events. Views it adds are tracked weakly so that a repeat render removes them
 * before adding new ones, and release drops those references.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.gfpsdk.internal.NativeAsset
import com.naver.gfpsdk.mediation.nda.R
import util.Preconditions
import java.lang.ref.WeakReference
import ad.mediation.AdMediaType
import rendering.ImageViewFactory

internal class ImageAdRenderer(
    resolvedAd: AdAssetSource,
    private val imageViewFactory: ImageViewFactory
) : MediaRenderer(resolvedAd) {

    companion object {
        private const val OVERLAY_COLOR = "#05000000"
    }

    /**
     * Construction requires the main image asset; the blur image is optional and only feeds the
     * placeholder drawable.
     */
    private val mainImage =
        Preconditions.checkNotNull(resolvedAd.getImageAsset("main_image"), "Main image is required.")
    private val blurImage = resolvedAd.getImageAsset("main_blur_image")

    init {
        val mediaType = resolvedAd.mediaType
        // This renderer accepts only the IMAGE media type.
        Preconditions.check(
            mediaType == NativeAsset.MediaType.IMAGE,
            "Invalid media type. $mediaType"
        )
    }

    /**
     * Width over height of the main image, e.g. 1200x628 gives about 1.91; a zero height yields
     * infinity or NaN under float division.
     */
    override val volumeLevel: Float get() {
        val imageValue = mainImage.imageValue
        return imageValue.width.toFloat() / imageValue.height.toFloat()
    }

    override val placeholder: Drawable? get() {
        val imageValue = blurImage?.imageValue
        return imageValue?.drawable
    }

    override val mediaKind: AdMediaType = AdMediaType.IMAGE

    private var mediaView: PlaceholderImageView? = null
    private var imageViewRef: WeakReference<ImageView>? = null
    private var overlayViewRef: WeakReference<View>? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderCallback.AdEventListener
    ) {
        super.render(context, renderingOptions, callback)

        val group = renderingOptions.mediaView

        // Views from an earlier render are removed first, so repeated renders into the same group
        // do not stack images or overlays.
        val prevView = imageViewRef?.get()
        prevView?.let { group.removeView(it) }
        overlayViewRef?.get()?.let { group.removeView(it) }

        val view = imageViewFactory.createImageView(
            context, mainImage.image,
            object : ImageViewFactory.ImageRenderListener {
                override fun onLoadStarted(imageView: ImageView) {
                    // The placeholder is themed from the rendering options and remembered so that
                    // a successful load can remove it.
                    val placeholder = PlaceholderImageView(context, renderingOptions.resolvedTheme)
                    mediaView = placeholder
                    group.addView(placeholder)
                }

                override fun onLoadSucceeded(imageView: ImageView, drawable: Drawable) {
                    mediaView?.let {
                        group.removeView(it)
                    }
                    imageView.setImageDrawable(drawable)
                }

                override fun onLoadFailed(imageView: ImageView, errorMessage: String) {
                    // On failure only the event is reported; any placeholder added at load start
                    // stays in the group.
                    callback.onAdEvent(
                        createAdEvent(AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED)
                    )
                }
            }
        )

        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        imageViewRef = WeakReference(view)
        view.contentDescription = view.resources.getString(R.string.gfp__ad__native_image_ad_desc)
        group.addView(view)
        if (renderingOptions.enableMediaOverlayDim) {
            View(context).apply {
                // The tag makes NdaMediaView leave this overlay out when sizing itself and then
                // stretch it to the measured media size.
                tag = NdaMediaView.FOLLOW_MEDIA_VIEW_SIZE_TAG
                setBackgroundColor(Color.parseColor(OVERLAY_COLOR))
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                group.addView(this)
                overlayViewRef = WeakReference(this)
            }
        }
    }

    override fun release() {
        super.release()

        // Only references are cleared here; release removes no view from the group.
        mediaView = null
        imageViewRef?.clear()
    }
}
