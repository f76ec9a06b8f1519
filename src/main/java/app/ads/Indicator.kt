/*
 * Base description of an item indicator: orientation, spacing, size and item count, plus
 * per-position hooks for span and selection. It also gives the padding sides to zero out. The
 * defaults give span 1, nothing selected, disabled and no padding removed, and subclasses override
 * what differs.
 */
package app.ads

import android.graphics.Rect

internal abstract class Indicator(

    internal val orientation: Orientation,
    internal val spacing: Float,
    internal val size: Float,
    internal val itemCount: Int,
    val hidden: Boolean) {

    private val padding = RemovePadding.NONE
    private val enabled = false

    /**
     * Each true flag zeroes that side of a padding Rect, and each false flag keeps the side's
     * value.
     */
    internal data class RemovePadding(
        val left: Boolean = false,
        val top: Boolean = false,
        val right: Boolean = false,
        val bottom: Boolean = false
    ) {
        fun resolveValue(remove: Boolean, value: Int): Int {
            return if (remove) {
                0
            } else {
                value
            }
        }

        /**
         * Builds a new Rect and leaves the input unchanged; for example, HORIZONTAL applied to (4,
         * 6, 4, 6) gives (0, 6, 0, 6).
         */
        fun applyTo(richMediaPaddingInOption: Rect): Rect {
            return Rect().apply {
                this.left = resolveValue(this@RemovePadding.left, richMediaPaddingInOption.left)
                this.top = resolveValue(this@RemovePadding.top, richMediaPaddingInOption.top)
                this.right = resolveValue(this@RemovePadding.right, richMediaPaddingInOption.right)
                this.bottom = resolveValue(this@RemovePadding.bottom, richMediaPaddingInOption.bottom)
            }
        }

        companion object {

            val NONE = RemovePadding()
            /**
             * Zeroes left and right and keeps top and bottom.
             */
            val HORIZONTAL = RemovePadding(left = true, right = true)
        }
    }

    open fun getItemSpan(position: Int): Int {
        return 1
    }
    open fun getEnabled(): Boolean = enabled
    open fun isSelected(position: Int): Boolean = false
    open fun getPadding(): RemovePadding = padding
    /**
     * A hidden indicator never shows, whatever isSelected returns.
     */
    fun shouldShow(position: Int): Boolean = !hidden && isSelected(position)
}
