/*
 * Open banner indicator options that pass orientation, spacing, size and item count unchanged to
 * BaseBannerOptions.
 */
package app.ads

internal open class BannerOrientationOptions(
    orientation: Orientation,
    spacing: Float,
    size: Float,
    itemCount: Int,
) : BaseBannerOptions(
    orientation = orientation,
    spacing = spacing,
    size = size,
    itemCount = itemCount,
)
