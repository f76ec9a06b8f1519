package resource

import android.net.Uri
import app.ads.ResourceRequest
import app.imagerequest.ImageRequest
import transform.ImageTransformation

/**
 * Builds the image requests of a resource request: every request has this density and carries its
 * key as the tag the resource loader files the loaded image under.
 */
class ImageRequestFactory(private val densityFactor: Double) {
    fun buildRequest(
        uri: Uri,
        key: String,
        transformation: ImageTransformation? = null,
    ): ImageRequest =
        ImageRequest(
            uri = uri,
            densityFactor = densityFactor,
            transformation = transformation,
            extra = ResourceRequest.toBundle(key),
        )
}
