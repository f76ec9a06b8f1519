/*
 * Immutable media description with defaults of UNKNOWN type, aspect ratio -1f and no controller.
 */
package app.ads

import ad.mediation.AdMediaType
import ad.mediation.MediaDataProvider

data class GfpMediaDataImpl(
    val mediaType: AdMediaType = AdMediaType.UNKNOWN,
    val aspectRatio: Float = -1f,
    val videoController: Marker? = null) : MediaDataProvider
