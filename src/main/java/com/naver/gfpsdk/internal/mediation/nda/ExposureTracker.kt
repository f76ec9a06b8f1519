/*
 * Accumulates how long each item in an observed view group stays eligible across repeated checks,
 * and fires the callback with the items whose total reaches thresholdMillis. Each internalCheck
 * measures the time since the previous check, filters items through isEligible and then
 * addElapsed, and records the new time. addElapsed marks an item as fired once it crosses the
 * threshold. With excludeFired set, fired items drop out of later checks, and the tracker reports
 * itself invalidated once expectedCount items have all fired.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import app.visibility.Callback
import app.visibility.ObserverBase as AbstractExposureObserver
import java.util.HashMap

internal class ExposureTracker(
    callback: Callback<ViewGroupObserverEntry>,
    private val expectedCount: Int,
    private val thresholdMillis: Long,
    private val minPixels: Int = Int.MIN_VALUE,
    private val minRatio: Double = 0.0,
    private val excludeFired: Boolean = true
) : AbstractExposureObserver<ViewGroupObserverEntry>(callback) {

    /**
     * idsHash of the last result that was fired; it starts at 0.
     */
    private var lastCount: Int = 0

    @VisibleForTesting
    val elapsedTimes: MutableMap<Int, Long> = HashMap(expectedCount)

    @VisibleForTesting
    val firedIds: MutableMap<Int, Boolean> = HashMap(expectedCount)
    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(emptyList())

    // Invalidated once every expected item has fired.
    override fun isInvalidated(): Boolean {
        return excludeFired && firedIds.let {
            it.size == expectedCount && it.all { f -> f.value }
        }
    }

    override fun reset(interrupted: Boolean) {
        super.reset(interrupted)
        oldObserverEntry = ViewGroupObserverEntry(emptyList())
    }

    fun isEligible(entry: ViewObserverEntryWithId): Boolean {
        // The ratio criterion applies when no pixel minimum is set.
        val criterionCheck = if (minPixels == Int.MIN_VALUE) {
            entry.entry.intersectingRatio >= minRatio
        } else {
            entry.entry.intersectingPx >= minPixels
        }
        // A missing id reads as null, so an item that has not fired stays eligible.
        return criterionCheck && !(excludeFired && firedIds[entry.id] == true)
    }

    fun addElapsed(entry: ViewObserverEntryWithId, interval: Long): Boolean {
        // Time adds up over eligible checks and is never reset, e.g. with thresholdMillis 1000 and
        // checks 400 ms apart, totals go 400, 800, 1200 and the third check fires.
        val elapsedTime = (elapsedTimes[entry.id] ?: 0L) + interval
        elapsedTimes[entry.id] = elapsedTime
        return if (elapsedTime >= thresholdMillis) {
            firedIds[entry.id] = true
            true
        } else {
            false
        }
    }

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        val currentTimeMillis = SystemClock.uptimeMillis()
        // When previousTimeMillis is not positive, the interval is 0, so that check adds no time.
        val timeInterval = if (previousTimeMillis > 0) {
            currentTimeMillis - previousTimeMillis
        } else {
            0L
        }

        val result = observerEntry.filterItems {
            // The && short-circuits, so ineligible items gain no time but keep the total they
            // already have.
            isEligible(it) && addElapsed(it, timeInterval)
        }

        previousTimeMillis = currentTimeMillis
        if (result.hasItems()) {
            val currentCount = result.idsHash
            // A result with the same id set as the last fire is not fired again.
            if (currentCount != lastCount) {
                lastCount = currentCount
                fire(result)
            }
        }
    }
}
