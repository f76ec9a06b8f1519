/*
 * Holds one app-wide hot event stream. post pushes events into a PublishSubject, and observers
 * receive them on the single-executor scheduler, seeing only events posted after they subscribe.
 */
package app.event3

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object EventBus {
    private val events: PublishSubject<Event2> = PublishSubject.create()

    // Receive events
    fun observeEvents(): Observable<Event2> {
        return events
            .subscribeOn(Schedulers.singleExecutor())
            .observeOn(Schedulers.singleExecutor())
    }

    // Send events
    fun post(event: Event2) {
        events.onNext(event)
    }
}
