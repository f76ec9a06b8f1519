package app.rx.schedulers

import io.reactivex.rxjava3.core.Scheduler

/**
 * Scheduler access under the name some screens use; the same schedulers as [AppSchedulers].
 */
object RxSchedulers {
    @JvmStatic
    fun io(): Scheduler = AppSchedulers.io()

    @JvmStatic
    fun mainThread(): Scheduler = AppSchedulers.mainThread()

    @JvmStatic
    fun main(): Scheduler = AppSchedulers.mainThread()

    @JvmStatic
    fun ui(): Scheduler = AppSchedulers.mainThread()
}
