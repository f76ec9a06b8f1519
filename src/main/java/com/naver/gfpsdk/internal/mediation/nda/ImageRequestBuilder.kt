/*
 * Builds image requests that share one source tag and an optional transformation.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.net.Uri
import app.imagerequest.ImageRequest
import app.ads.ResourceRequest
import transform.ImageTransformation

internal class ImageRequestBuilder(val tag: String, private val config: ImageTransformation? = null) {

    fun buildRequest(source: Uri): ImageRequest {
        // Every request asks for density factor 2.0 and carries the tag in its extra bundle.
        return ImageRequest(
            uri = source,
            densityFactor = 2.0,
            transformation = config,
            extra = ResourceRequest.toBundle(tag)
        )
    }
}
