/*
 * Holds one visibility measurement of a view. EMPTY is the detached, null-rect entry with all
 * values zero, and isIntersecting is true only when some pixels are visible.
 */
package app.visibility

import android.graphics.Rect

data class DefaultViewObserverEntry(
    val intersectingRect: Rect?,
    val intersectingRatio: Double,
    val intersectingPx: Int,
    val attached: Boolean,
    val isFullyIntersectingCenterHorizontal: Boolean,
    val isFullyIntersectingCenterVertical: Boolean,
    val inBackground: Boolean,
): ViewObserverEntry {
    override val isIntersecting: Boolean get() = intersectingPx > 0

    companion object {
        val EMPTY = DefaultViewObserverEntry(null, 0.0, 0, false, false, false,false)
    }
}
