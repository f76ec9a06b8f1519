/*
 * Process-wide bus: post logs each event and pushes it into a PublishSubject, so only subscribers
 * already attached receive it; events delivers on the singleExecutor() scheduler.
 */
package app.episode.events2

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import log.AppLog
import app.rx.schedulers.Schedulers

object EpisodeEventBus {
    private val relay = PublishSubject.create<CashEvent>()

    val events: Observable<CashEvent>
        get() = relay.map { it }.subscribeOn(Schedulers.instance.singleExecutor())
                .observeOn(Schedulers.instance.singleExecutor())

    fun post(event: CashEvent) {
        AppLog.instance.logDebug(event.toString())
        relay.onNext(event)
    }
}
