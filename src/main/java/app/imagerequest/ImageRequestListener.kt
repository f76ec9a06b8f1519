package app.imagerequest

import android.graphics.Bitmap

/**
 * Answers an image request with the loaded bitmap or the failure.
 */
interface ImageRequestListener {
    fun onResponse(request: ImageRequest, response: Bitmap)

    fun onFailure(request: ImageRequest, e: Exception)
}
