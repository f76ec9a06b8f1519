package com.naver.gfpsdk.internal.mediation.nda

import app.visibility.Callback

/**
 * Observes a view group's entries and fires only the items whose own entries are valid.
 */
class ViewGroupImpressionObserver(
    callback: Callback<ViewGroupObserverEntry>,
    val viewGroupImpressionContexts: List<ExposureTracker>,
) : AbstractExposureObserver<ViewGroupObserverEntry>(callback) {

    /**
     * The default callback forwards each new entry to every tracker that is not yet invalidated.
     */
    constructor(
        viewGroupImpressionContexts: List<ExposureTracker>
    ) : this(
        { _, newObserverEntry ->
            viewGroupImpressionContexts.forEach {
                if (!it.isInvalidated) it.check(newObserverEntry)
            }
        },
        viewGroupImpressionContexts,
    )

    /**
     * True only once every tracker is invalidated, and also true for an empty list.
     */
    override val isInvalidated get() = viewGroupImpressionContexts.all { it.isInvalidated }

    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(listOf())

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        // Invalid items are dropped, and nothing fires when no item remains.
        observerEntry
            .filterItems {
                it.observerEntry.isValid
            }
            .takeIf {
                it.hasItems
            }
            ?.let {
                fire(it)
            }
    }
}
