/*
 * Holds completion listeners in the order they were added and hands a finished request to each of
 * them. Each listener is removed as it is taken, so a single dispatch calls each queued listener
 * only once.
 */
package app.tasks

import app.task.RequestHolder

class ListenerQueue<TResult> {
    private val lock: Any = Any()
    private val listeners: ArrayDeque<CompletionListener<TResult>> = ArrayDeque()

    /**
     * This flag is set while one thread drains the queue. A second dispatch call then returns at
     * once, and listeners added in the meantime are picked up by the loop already running.
     */
    private var dispatching = false

    // Hands the result to every queued listener; only one caller drains the queue at a time.
    fun dispatch(deferred: RequestHolder<TResult>) {
        synchronized(lock) {
            if (listeners.isEmpty() || dispatching) {
                return
            }
            dispatching = true
        }
        while (true) {
            var listener: CompletionListener<TResult>? = null
            synchronized(lock) {
                listener = listeners.removeFirstOrNull()
                if (listener == null) {
                    dispatching = false
                    return
                }
            }
            // The listener is called outside the lock, so other threads can add listeners while it
            // runs.
            listener?.onComplete(deferred)
        }
    }

    fun addListener(executeResult: CompletionListener<TResult>) {
        synchronized(lock) {
            listeners.add(executeResult)
        }
    }
}
