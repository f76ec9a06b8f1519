package app.rx.schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers as RxJavaSchedulers

/**
 * The app's schedulers for subscribeOn/observeOn: io and computation work, the main thread, and the
 * single-thread schedulers of [Schedulers]. Callers use it as an object or through [instance].
 */
object AppSchedulers {
    val instance: AppSchedulers get() = this

    val io: Scheduler get() = io()
    val mainThread: Scheduler get() = mainThread()
    val io2: Scheduler get() = io2()

    @JvmStatic
    fun io(): Scheduler = RxJavaSchedulers.io()

    @JvmStatic
    fun io2(): Scheduler = Schedulers.io2()

    @JvmStatic
    fun computation(): Scheduler = RxJavaSchedulers.computation()

    @JvmStatic
    fun background(): Scheduler = io()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun main(): Scheduler = mainThread()

    @JvmStatic
    fun singleThread(): Scheduler = Schedulers.singleThread()

    @JvmStatic
    fun singleExecutor(): Scheduler = Schedulers.singleExecutor()
}
