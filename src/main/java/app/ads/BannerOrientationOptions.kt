package app.ads

/**
 * Passes all four values to BaseBannerOptions unchanged.
 */
internal open class BannerOrientationOptions(
    orientation: Orientation,
    sizeScale: Float,
    maxSize: Float,
    anchor: Int,
) : BaseBannerOptions(
    orientation = orientation,
    sizeScale = sizeScale,
    maxSize = maxSize,
    anchor = anchor,
)
