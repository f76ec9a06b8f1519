/*
 * Supplies RxJava schedulers from one object. It wraps the io, computation and main-thread
 * schedulers, and adds two schedulers each backed by its own single-thread executor, so tasks on
 * either run one at a time in submission order.
 */
package app.rx.schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.Executors

object Schedulers {
    val instance: Schedulers get() = this

    /**
     * Each read builds a new Scheduler wrapper, but all wrappers use the one ExecutorHolder
     * executor and so share its thread.
     */
    val singleExecutor: Scheduler get() = singleExecutor()

    object SingleThreadHolder {
        // The executor is created when SingleThreadHolder is first accessed, and every
        // singleThread() call returns the same scheduler over it.
        private var executor = Executors.newSingleThreadExecutor()
        val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.from(executor)
    }

    fun singleThread(): Scheduler {
        return SingleThreadHolder.scheduler
    }

    object ExecutorHolder {
        val executor = Executors.newSingleThreadExecutor()
    }

    fun singleExecutor(): Scheduler {
        return io.reactivex.rxjava3.schedulers.Schedulers.from(ExecutorHolder.executor)
    }

    fun io2(): Scheduler {
        return io.reactivex.rxjava3.schedulers.Schedulers.io()
    }

    fun computation2(): Scheduler {
        return io.reactivex.rxjava3.schedulers.Schedulers.computation()
    }

    fun mainThread(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    fun io(): Scheduler = io2()

    fun computation(): Scheduler = computation2()

    fun ui(): Scheduler = mainThread()
}
