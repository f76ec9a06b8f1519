/*
 * Watches a view group as a single entry and fans each new entry out to a list of exposure
 * trackers. The secondary constructor builds the callback, which checks every tracker not yet
 * invalidated. The observer counts as invalidated only once all trackers are.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.visibility.Callback
import app.visibility.ObserverBase as AbstractExposureObserver

internal class ViewGroupImpressionObserver(
    callback: Callback<ViewGroupObserverEntry>,
    val viewGroupImpressionContexts: List<ExposureTracker>,
) : AbstractExposureObserver<ViewGroupObserverEntry>(callback) {

    constructor(
        viewGroupImpressionContexts: List<ExposureTracker>
    ) : this(
        { _, newObserverEntry ->
            viewGroupImpressionContexts.forEach {
                if (!it.isInvalidated()) it.check(newObserverEntry)
            }
        },
        viewGroupImpressionContexts,
    )

    override fun isInvalidated() = viewGroupImpressionContexts.all { it.isInvalidated() }

    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(listOf())

    /**
     * Drops items whose views are not attached and fires only when some remain, so an entry with
     * nothing attached produces no callback.
     */
    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        observerEntry
            .filterItems {
                it.entry.attached
            }
            .takeIf {
                it.hasItems()
            }
            ?.let {
                fire(it)
            }
    }
}
