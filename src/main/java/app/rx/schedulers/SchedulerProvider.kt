package app.rx.schedulers

import io.reactivex.rxjava3.core.Scheduler

/**
 * Scheduler access under the name some screens use; the same schedulers as [AppSchedulers].
 */
object SchedulerProvider {
    val instance: SchedulerProvider get() = this

    val io: Scheduler get() = io()

    @JvmStatic
    fun io(): Scheduler = AppSchedulers.io()

    @JvmStatic
    fun io2(): Scheduler = Schedulers.io2()

    @JvmStatic
    fun computation(): Scheduler = AppSchedulers.computation()

    @JvmStatic
    fun background(): Scheduler = AppSchedulers.io()

    @JvmStatic
    fun mainThread(): Scheduler = AppSchedulers.mainThread()

    @JvmStatic
    fun main(): Scheduler = AppSchedulers.mainThread()

    @JvmStatic
    fun ui(): Scheduler = AppSchedulers.mainThread()

    @JvmStatic
    fun scheduler(): Scheduler = AppSchedulers.mainThread()
}
