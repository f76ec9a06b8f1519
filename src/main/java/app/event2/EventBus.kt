/*
 * App-wide event hub: post logs each event and pushes it to whoever is subscribed at that moment,
 * and events hands them out on the single-executor scheduler without replay.
 */
package app.event2

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import log.AppLog

object EventBus {
    private val subject = PublishSubject.create<Event>()

    fun events(): Observable<Event> {
        return subject
            .map { it }
            .subscribeOn(Schedulers.singleExecutor)
            .observeOn(Schedulers.singleExecutor)
    }

    fun post(event: Event) {
        AppLog.logDebug(event.toString())
        subject.onNext(event)
    }
}
