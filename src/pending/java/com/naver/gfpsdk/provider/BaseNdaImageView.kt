/*
 * Shows an ad image and reports its required width and height, scaled by the ratio of the shown
 * drawable's intrinsic height to the image's own height. setImage updates both the drawable and
 * the stored image, and every size getter reads them fresh on each call, returning 0 when no image
 * is set.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ad.mediation.AdImage as Image
import numeric.SecondsConverter

/**
 * Implements ImageView for NDA.
 *
 * when internal image is changed, image Drawable is called to [setImageDrawable].
 */
open class BaseNdaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private var currentImage: Image? = null

    /**
     * Ratio of displayed to declared height, e.g. a drawable with intrinsic height 300 for an
     * image of height 150 gives 2.0; 0 when no image is set.
     */
    private val scaleFactor: Float
        get() {
            val image = currentImage
            return if (image != null) {
                originalHeight / image.height.toFloat()
            } else {
                0f
            }
        }

    /**
     * Scales the image's required height by scaleFactor, e.g. 100 × 2.0 = 200 before
     * SecondsConverter.convert.
     */
    val requiredHeight: Int
        get() {
            val image = currentImage
            return if (image != null) SecondsConverter.convert(
                image.requiredHeight * scaleFactor
            ) else 0
        }

    val requiredWidth: Int
        get() {
            val image = currentImage
            return if (image != null) SecondsConverter.convert(image.requiredWidth * scaleFactor) else 0
        }

    /**
     * The drawable is set before currentImage, so originalHeight already reads the new drawable;
     * passing null clears both, and the required sizes become 0.
     */
    fun setImage(image: Image?) {
        setImageDrawable(image?.drawable)
        currentImage = image
    }

    internal fun getImage(): Image? = currentImage

    /**
     * Falls back to 0 when the view holds no drawable.
     */
    val originalHeight: Int
        get() {
            val drawable = drawable
            return drawable?.intrinsicHeight ?: 0
        }

    val originalWidth: Int
        get() {
            val drawable = drawable
            return drawable?.intrinsicWidth ?: 0
        }
}
