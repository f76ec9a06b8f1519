package app.visibility

import java.util.concurrent.atomic.AtomicBoolean

/** What a view observer hands its contexts: how much of the view is on screen. */
interface ViewObserverEntry {
    val isIntersecting: Boolean
}

/** Told when an observed view's visibility meets a context's condition, with the entry before and now. */
fun interface Callback<T : ViewObserverEntry> {
    fun onFulfilled(oldEntry: T, newEntry: T)
}

/** A [Callback] that also hears which visible-time thresholds were reached. */
interface FulfilledCallback<T : ViewObserverEntry> : Callback<T> {
    fun onFulfilled(visibilityTimeMillis: Set<Long>)
}

/** One condition on an observed view's visibility, checked with each new entry. */
interface ViewObserverContext<T : ViewObserverEntry> {
    fun check(observerEntry: T)
    fun reset(force: Boolean)
    fun isInvalidated(): Boolean
}

/**
 * A visibility condition: each check while it is still valid runs [internalCheck] and then keeps
 * the entry as [oldObserverEntry]; [fire] tells the callback.
 */
abstract class ObserverBase<T : ViewObserverEntry>(val observerContextCallback: Callback<T>) : ViewObserverContext<T> {
    abstract var oldObserverEntry: T

    open val fired: AtomicBoolean = AtomicBoolean(false)

    /** When the last visible sample was taken; Long.MIN_VALUE while there is none. */
    protected var previousTimeMillis: Long = Long.MIN_VALUE

    protected abstract fun internalCheck(observerEntry: T)

    override fun check(observerEntry: T) {
        if (isInvalidated()) return
        internalCheck(observerEntry)
        oldObserverEntry = observerEntry
    }

    protected fun fire(observerEntry: T) {
        observerContextCallback.onFulfilled(oldObserverEntry, observerEntry)
    }

    override fun reset(force: Boolean) {
        previousTimeMillis = Long.MIN_VALUE
        if (force) fired.set(false)
    }
}
