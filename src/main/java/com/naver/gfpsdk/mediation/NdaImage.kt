/*
 * Image asset that always passes a scale factor of 2.0 to the AdImage base, with the requested
 * size defaulting to the natural width and height.
 */
package com.naver.gfpsdk.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import ad.mediation.AdImage

internal class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    requestedWidth: Int = width,
    requestedHeight: Int = height
) : AdImage(
    drawable,
    uri,
    IMAGE_SCALE_FACTOR,
    width,
    height,
    requestedWidth,
    requestedHeight
) {

    /**
     * Copies the drawable, uri and natural size from an existing image and overrides only the
     * requested dimensions.
     */
    constructor(image: AdImage, requestedWidth: Int, requestedHeight: Int) : this(
        image.drawable, image.getUri(), image.width,
        image.height, requestedWidth, requestedHeight
    ) {
    }

    companion object {
        const val IMAGE_SCALE_FACTOR = 2.0
    }
}
