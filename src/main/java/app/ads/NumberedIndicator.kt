/*
 * An indicator with three items where position 0 spans three units and only position 1 counts as
 * selected.
 */
package app.ads

internal class NumberedIndicator(orientation: Orientation) :
    BannerOrientationOptions(orientation, 8f, 11f, 3) {

    override fun getItemSpan(position: Int): Int {
        return if (0 == position) {
            3
        } else {
            1
        }
    }

    override fun isSelected(position: Int): Boolean {
        return 1 == position
    }
}
