/*
 * A process-wide bus: post pushes each BusEvent into one PublishSubject, and observeEvents
 * delivers it on the singleExecutor scheduler. Subscribers get only the events posted after they
 * subscribe.
 */
package event.bus

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import log.AppLog

object EventBus {
    private val subject: PublishSubject<BusEvent> = PublishSubject.create()

    fun observeEvents(): Observable<BusEvent> {
        return subject.subscribeOn(Schedulers.singleExecutor()).observeOn(Schedulers.singleExecutor())
    }

    fun post(event: BusEvent) {
        AppLog.logDebug("post $event")
        subject.onNext(event)
    }
}
