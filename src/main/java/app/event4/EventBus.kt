/*
 * Process-wide event bus. Posted events go to every current subscriber and are delivered on the
 * single-executor scheduler. Because it is a PublishSubject, a subscriber sees only events posted
 * after it subscribes.
 */
package app.event4

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import log.AppLog

object EventBus {
    private val event = PublishSubject.create<Event>()
    fun observeEvents(): Observable<Event> {
        return event
            .map { it }
            .subscribeOn(Schedulers.singleExecutor())
            .observeOn(Schedulers.singleExecutor())
    }

    fun postEvent(event: Event) {
        AppLog.logDebug(event.toString())
        this.event.onNext(event)
    }
}
