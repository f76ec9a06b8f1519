/*
 * A once-per-instance initialization state machine with atomic state, a last-error slot, a queue
 * of waiting listeners and a slot for the thread running the init. initialize2 queues the
 * listener, then either completes it right away, starts performInit, or leaves it queued while
 * another init runs. performInit lets only the thread that claims initThread call initActual. The
 * subclass must then call markInitialized or onInitActualFail, which drain and complete the queued
 * listeners. A FAIL result allows a later call to retry, but FAIL_NO_RETRY and SUCCESS only answer
 * from the stored outcome.
 */
package app.ads

import android.annotation.SuppressLint
import app.ads.InitState.FAIL
import app.ads.InitState.FAIL_NO_RETRY
import app.ads.InitState.INITIALIZING
import app.ads.InitState.NOT_INITIALIZED
import app.ads.InitState.SUCCESS
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference

abstract class Initializer<Request> {
    open val listeners = LinkedBlockingDeque<CompletionListener>()
    open val initThread = AtomicReference<Thread?>(null)
    val failureMessage = "Initialization failed on ${javaClass.simpleName}."
    private val state = AtomicReference(NOT_INITIALIZED)
    private val error = AtomicReference<Throwable?>(null)

    open fun getState(): InitState = state.get()

    open fun getError(): Throwable? = error.get()

    open fun notifyListeners() {
        // Draining the queue means each listener is completed only once, and any listener added
        // later waits for the next notify.
        for (listener in QueueUtils.drainToList(listeners)) {
            QueueUtils.complete(listener, getError())
        }
    }

    @SuppressLint("HiddenAbstractMethod")
    abstract fun startInitActual(request: Request)

    @SuppressLint("HiddenAbstractMethod")
    abstract fun initActual(request: Request);

    open fun markInitialized() {
        setError(null)
        setState(SUCCESS)
        completeInit()
    }

    open fun reset() {
        setState(NOT_INITIALIZED)
        setError(null)
        listeners.clear()
        initThread.set(null)
    }

    open fun initialize2(request: Request, listener: CompletionListener) {
        listeners.add(listener)
        // The listener is queued before the state is read, so a completion that lands between the
        // two steps still reaches it.
        when (getState()) {
            SUCCESS, FAIL_NO_RETRY -> notifyListeners()
            NOT_INITIALIZED, FAIL -> {
                performInit(request)
            }

            // The listener stays queued until the running init calls markInitialized or
            // onInitActualFail.
            INITIALIZING -> {
            }
        }
    }

     open fun performInit(request: Request) {
        val currentThread = Thread.currentThread()
        try {
            // The compare-and-set lets only one thread pass; a concurrent caller skips the body
            // and relies on its queued listener.
            if (initThread.compareAndSet(null, currentThread)) {
                // The state is checked again after the claim, because another thread may have
                // finished or started the init since initialize2 read it.
                when (getState()) {
                    NOT_INITIALIZED, FAIL -> {
                        setState(INITIALIZING)
                        initActual(request)
                    }
                    INITIALIZING, SUCCESS, FAIL_NO_RETRY -> Unit
                }
            }
        } finally {
            // This clears the slot only if this thread owns it, so a thread that lost the claim
            // cannot release the winner's slot.
            initThread.compareAndSet(currentThread, null)
        }
    }

    open fun setState(value: InitState)   {
        state.set(value)
    }

    open fun setError(e: Throwable?)  {
        error.set(e)
    }

    fun completeInit() {
        notifyListeners()
    }

    open fun toMessage(error: Throwable): String = error.message ?: failureMessage


    /**
     * With no cause given, the error becomes an IllegalStateException carrying failureMessage, and
     * listeners are completed with it.
     */
    open fun onInitActualFail(cause: Throwable = IllegalStateException(failureMessage)) {
        setError(cause)
        setState(FAIL)
        completeInit()
    }
}
