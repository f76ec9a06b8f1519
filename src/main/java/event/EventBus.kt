package event

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object EventBus {

    private val subject: PublishSubject<Event2> = PublishSubject.create()

    /**
     * Observe incoming events.
     * Events are subscribed to and delivered on the single executor. See [Schedulers]
     *
     * @return an observable for [Event2]  objects
     */
    fun observeEvents(): Observable<Event2> {
        // Both scheduler calls use the same single executor, as the note above says.
        return subject.map { identity(it) }
            .subscribeOn(Schedulers.instance.singleExecutor())
            .observeOn(Schedulers.instance.singleExecutor())
    }

    /**
     * Returns its argument unchanged. observeEvents is its only caller.
     */
    private fun identity(it: Event2) = it

    /**
     * Post an event to all observers.
     *
     * @param event the event to post
     */
    fun post(event: Event2){
        subject.onNext(event)
    }
}
