package app.rx.schedulers

import ek.m_2
import java.util.concurrent.Executors

object Schedulers {
    /**
     * Created on first use, so every singleThread() call shares one scheduler and one thread.
     */
    object SingleThreadHolder {
        private var executor = Executors.newSingleThreadExecutor()
        val scheduler = bl.a_2.b(executor)
    }

    fun singleThread(): m_2 {
        return SingleThreadHolder.scheduler
    }

    object ExecutorHolder {
        val executor = Executors.newSingleThreadExecutor()
    }

    /**
     * Each call builds a new scheduler over the same executor, so work from all of them still runs
     * in order on one thread.
     */
    fun singleExecutor(): m_2 {
        return bl.a_2.b(ExecutorHolder.executor)
    }

    fun io2(): m_2 {
        return bl.a_2.c()
    }

    fun computation2(): m_2 {
        return bl.a_2.a()
    }

    fun mainThread(): m_2 {
        return gk.a_2.a()
    }
}
