/*
 * Builds an Indicator from orientation, spacing and size, passing pageCount as itemCount and loop
 * as hidden.
 */
package app.ads

internal open class OrientedBannerAdOptions(
        orientation: Orientation,
        spacing: Float,
        size: Float,
        pageCount: Int,
        loop: Boolean = true
) : Indicator(
        orientation = orientation,
        spacing = spacing,
        size = size,
        itemCount = pageCount,
        hidden = loop
)
