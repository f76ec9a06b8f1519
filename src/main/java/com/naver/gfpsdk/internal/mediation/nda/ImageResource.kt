package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdImage
import ad.mediation.SizedDrawable
import com.naver.gfpsdk.internal.NativeAsset

/**
 * A loaded image of an ad under its asset key, with the link a click on it follows (adRequest) and
 * the id and rule of the creative it shows.
 */
internal data class ImageResource(
    override val key: String,
    val image: AdImage,
    val adRequest: NativeAsset.Link? = null,
    val createId: String? = null,
    val createRule: String? = null,
) : AdResource {
    val imageValue: SizedDrawable
        get() = image

    /** The image's alt text: the text its creative link names, if any. */
    val altTextValue: String?
        get() = createId

    fun getDescriptionText(): String? = createId
}
