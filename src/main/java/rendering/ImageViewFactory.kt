package rendering

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import ad.mediation.AdImage

/**
 * Creates the image view a renderer shows an ad image in; the view loads the image and reports
 * its progress to the listener.
 */
interface ImageViewFactory {
    fun createImageView(
        context: Context,
        image: AdImage,
        renderListener: ImageRenderListener,
    ): ImageView

    interface ImageRenderListener {
        fun onLoadStarted(imageView: ImageView)

        fun onLoadSucceeded(imageView: ImageView, drawable: Drawable)

        fun onLoadFailed(imageView: ImageView, errorMessage: String)
    }
}
