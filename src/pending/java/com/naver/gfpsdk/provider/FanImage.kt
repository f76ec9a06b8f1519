/*
 * Carries a nullable drawable and a nullable URI as the mediation image type, with neither value
 * checked for presence.
 */
package com.naver.gfpsdk.provider

import android.graphics.drawable.Drawable
import android.net.Uri
import ad.mediation.AdImage as Image

internal class FanImage(
    override val drawable: Drawable?,
    override val uri: Uri?
) : Image {

    /**
     * Always 1.0, whatever the drawable.
     */
    override val scale: Double
        get() = 1.0
}
