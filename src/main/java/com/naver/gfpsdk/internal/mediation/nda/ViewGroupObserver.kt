package com.naver.gfpsdk.internal.mediation.nda

import app.visibility.Callback
import app.visibility.ObserverBase

/** Several exposure trackers of one slots view, checked, reset and invalidated together. */
internal class ViewGroupObserver(
    private val observers: List<ObserverBase<ViewGroupObserverEntry>>,
) : ObserverBase<ViewGroupObserverEntry>(Callback { _, _ -> }) {
    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(emptyList())

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        observers.forEach { it.check(observerEntry) }
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        observers.forEach { it.reset(force) }
    }

    override fun isInvalidated(): Boolean = observers.all { it.isInvalidated() }
}
