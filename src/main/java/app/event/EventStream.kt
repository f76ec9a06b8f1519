package app.event

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object EventStream {
    private val eventSubject = PublishSubject.create<AppEvent>()
    /**
     * A first posted InitialEvent counts as a repeat of this starting value.
     */
    private var currentEvent: AppEvent = InitialEvent()
    fun observeEvents(): Observable<AppEvent> = eventSubject
        .map { it }
        .subscribeOn(Schedulers.singleExecutor())
        .observeOn(Schedulers.singleExecutor())

    fun post(event: AppEvent) {
        // Repeated events of the same type as the previous one are not emitted again
        if (event::class.java.simpleName != currentEvent::class.java.simpleName) {
            eventSubject.onNext(event)
        }
        currentEvent = event
    }
}
