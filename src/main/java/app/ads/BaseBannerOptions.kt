/*
 * Abstract banner indicator options built on Indicator, where isSelected returns false for every
 * position, so no item is ever marked selected.
 */
package app.ads

/**
 * Always builds the Indicator with hidden set.
 */
internal abstract class BaseBannerOptions(
    orientation: Orientation,
    spacing: Float,
    size: Float,
    itemCount: Int,
) : Indicator(
    orientation = orientation,
    spacing = spacing,
    size = size,
    itemCount = itemCount,
    hidden = true,
) {
    override fun isSelected(position: Int): Boolean = false
}
