package app.ads

/**
 * Always builds the Indicator with autoHide on.
 */
internal abstract class BaseBannerOptions(
    orientation: Orientation,
    sizeScale: Float,
    maxSize: Float,
    anchor: Int,
) : Indicator(
    orientation = orientation,
    spacing = sizeScale,
    size = maxSize,
    itemCount = anchor,
    hidden = true,
) {
    /**
     * No position is ever selected.
     */
    override fun isSelected(position: Int): Boolean = false
}
