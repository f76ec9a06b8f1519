/*
 * Holds callbacks until start() is called, then runs them once, so its runner acts as a one-shot
 * cancellation token. Callbacks registered before start() wait in pending, and start() runs them
 * in insertion order under the lock. Later registrations run at once on the caller's thread.
 * isCancellationRequested reports whether start() has happened.
 */
package app.task

class TaskQueue {

    private var started = false
    private val lock: Any
    private val pending: MutableList<Runnable>
    private val runnerLazy: Lazy<QueueRunner> = lazy {
        QueueRunner(this@TaskQueue)
    }

    val runner: QueueRunner
        get() = runnerLazy.value

    init {
        lock = Any()
        pending = mutableListOf()
    }

    class QueueRunner(private val queue: TaskQueue): CancellationToken {

        // Runs the callback now if the queue has started, otherwise keeps it for start()
        override fun register(runnable: Runnable): CancellationToken {
            synchronized(getLock(queue)) {
                if (isStarted(queue)) {
                    runnable.run()
                } else {
                    getPending(queue).add(runnable)
                }
            }
            return this
        }

        override val isCancellationRequested: Boolean
            get() = synchronized(getLock(queue)) { isStarted(queue) }
    }

    fun asCompletion(): CancellationToken {
        return runner
    }

    fun start() {
        // Checked again inside the lock, so two concurrent callers run pending only once; since
        // callbacks run while the lock is held, one that registers on the runner re-enters the
        // lock, sees started already true and runs immediately.
        if (!started) {
            synchronized (lock) {
                if (started) return
                started = true
                for (runnable: Runnable in pending) {
                    runnable.run()
                }
            }
        }
    }

    companion object {
        private fun getLock(taskQueue: TaskQueue): Any {
            return taskQueue.lock
        }

        private fun isStarted(taskQueue: TaskQueue): Boolean {
            return taskQueue.started
        }

        private fun getPending(taskQueue: TaskQueue): MutableList<Runnable> {
            return taskQueue.pending
        }
    }
}
