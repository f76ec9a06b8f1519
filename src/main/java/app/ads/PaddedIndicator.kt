/*
 * A horizontal indicator where the single withPadding flag both sets getEnabled and chooses
 * whether left and right padding are removed.
 */
package app.ads

internal abstract class PaddedIndicator(
    spacing: Float,
    indicatorHeightDp: Float,
    itemCount: Int,
    private val withPadding: Boolean) : BaseBannerOptions(Orientation.HORIZONTAL, spacing, indicatorHeightDp, itemCount) {

    /**
     * This is final, so subclasses cannot separate getEnabled from the padding choice.
     */
    final override fun getEnabled() = withPadding

    override fun getPadding(): RemovePadding {
        return padding
    }


    private val padding = if (withPadding) RemovePadding.HORIZONTAL else RemovePadding.NONE
}
