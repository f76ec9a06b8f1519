package app.task

import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Work a [DeferredQueue] runs: its runnable, whether it is done, and where its failure goes.
 */
interface Deferrable {
    fun isDone(): Boolean
    fun asRunnable(): Runnable
    fun onError(exception: Exception)
}

/**
 * Holds the tasks that are running on its executor; a task leaves it when it finishes.
 */
class DeferredQueue(private val executor: Executor) {
    private val tasks: MutableSet<Deferrable> = Collections.synchronizedSet(LinkedHashSet())

    fun enqueue(task: Deferrable) {
        tasks.add(task)
        executor.execute(task.asRunnable())
    }

    fun remove(task: Deferrable) {
        tasks.remove(task)
    }

    companion object {
        /** Requests that wait as long as they take. */
        @JvmStatic
        val immediateQueue = DeferredQueue(Executors.newCachedThreadPool())

        /** Requests waited on with a timeout, kept apart so they don't queue behind the others. */
        @JvmStatic
        val timedQueue = DeferredQueue(Executors.newCachedThreadPool())
    }
}
