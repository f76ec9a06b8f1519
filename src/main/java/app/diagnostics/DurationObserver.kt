/*
 * Fires a visibility callback once a view has stayed at or above an intersection-ratio threshold
 * for a minimum time, and fires again when a view that reached that point stops intersecting. Each
 * internalCheck compares the entry's ratio with the threshold and adds up uptime between
 * consecutive qualifying checks. It uses the inherited previousTimeMillis, where Long.MIN_VALUE
 * means no start point, and reset clears all of this tracking.
 */
package app.diagnostics

import android.os.SystemClock
import app.visibility.Callback
import app.visibility.DefaultViewObserverEntry
import app.visibility.ObserverBase
import java.util.concurrent.atomic.AtomicBoolean

internal class DurationObserver(
    private val threshold: Double,
    private val durationMillis: Long,
    observerContextCallback: Callback<DefaultViewObserverEntry>,
) : ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {
    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY
    private val firedFlag = AtomicBoolean(false)

    override val fired: AtomicBoolean
        get() = firedFlag

    override fun isInvalidated(): Boolean
        = false

    private var elapsedMillis = 0L
    private var aboveThreshold = false
    private var durationReached = false

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        val now = SystemClock.uptimeMillis()
        val nowAboveThreshold = observerEntry.intersectingRatio >= threshold
        // Time is only accumulated while the view is above the threshold and either was
        // already above it on the previous check or no minimum duration is required
        if ((aboveThreshold || durationMillis == 0L) && nowAboveThreshold) {
            // The first qualifying check only records a start time. For example, with
            // durationMillis 1000 and ratios above the threshold at uptime 0, 100 and 1200: the
            // check at 0 only sets aboveThreshold, the check at 100 sets the start, and the check
            // at 1200 adds 1100 and fires.
            if (previousTimeMillis != Long.MIN_VALUE) {
                elapsedMillis += now - previousTimeMillis
            }

            if (!durationReached && elapsedMillis >= durationMillis) {
                durationReached = true
                fire(observerEntry)
                fired.set(true)
            }

            previousTimeMillis = now
        } else {
            if (durationReached && !observerEntry.isIntersecting) {
                durationReached = false
                fire(observerEntry)
                fired.set(true)
            }

            elapsedMillis = 0L
            previousTimeMillis = Long.MIN_VALUE
        }
        aboveThreshold = nowAboveThreshold
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
        aboveThreshold = false
        durationReached = false
        previousTimeMillis = Long.MIN_VALUE
        elapsedMillis = 0L
    }
}
