package app.ads

/**
 * Always builds the Indicator with autoHide on.
 */
abstract class BaseBannerOptions(
    orientation: Orientation,
    sizeScale: Float,
    maxSize: Float,
    anchor: Int,
) : Indicator(
    orientation = orientation,
    sizeScale = sizeScale,
    maxSize = maxSize,
    anchor = anchor,
    autoHide = true,
) {
    /**
     * No position is ever selected.
     */
    override fun isSelected(position: Int): Boolean = false
}
