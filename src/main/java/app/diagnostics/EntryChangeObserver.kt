/*
 * Fires the observer callback only when a view observer entry differs from the stored one. The
 * stored entry lives in lastEntry behind oldObserverEntry, starts as EMPTY, and is set back to
 * EMPTY on reset.
 */
package app.diagnostics

import app.visibility.Callback
import app.visibility.DefaultViewObserverEntry
import app.visibility.ObserverBase

class EntryChangeObserver(
    observerContextCallback: Callback<DefaultViewObserverEntry>,
) : ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {
    private var lastEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    // ObserverBase 구현으로 인한 프로퍼티
    override fun isInvalidated(): Boolean
        = false

    override var oldObserverEntry: DefaultViewObserverEntry
        get() = lastEntry
        set(value) {
            lastEntry = value
        }

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        if (observerEntry != oldObserverEntry) {
            fire(observerEntry)
        }
    }

    override fun reset(fullReset: Boolean) {
        super.reset(fullReset)
        // Runs after super.reset, so the stored entry ends as EMPTY whatever the base reset did,
        // and the next non-EMPTY entry checked will fire.
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }
}
