/*
 * An indicator style that passes 8f, 0F and 1 up with the orientation and strips only top padding.
 */
package app.ads

internal class DotIndicatorStyle(orientation: Orientation) : OrientedBannerAdOptions(orientation, 8f, 0F, 1) {

    override fun getPadding(): RemovePadding {
        return padding
    }

    private val padding = RemovePadding(top = true)
}
