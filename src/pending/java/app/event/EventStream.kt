package app.event

import app.rx.schedulers.AppSchedulers
import cl.b_2
import ek.j_2

object EventStream {
    private val eventSubject = b_2.S<AppEvent>()
    /**
     * A first posted InitialEvent counts as a repeat of this starting value.
     */
    private var currentEvent: AppEvent = InitialEvent()
    fun observeEvents(): j_2<AppEvent> = eventSubject
        .x { it }
        .L(AppSchedulers.singleExecutor())
        .y(AppSchedulers.singleExecutor())

    fun post(event: AppEvent) {
        // Repeated events of the same type as the previous one are not emitted again
        if (event::class.java.simpleName != currentEvent::class.java.simpleName) {
            eventSubject.e(event)
        }
        currentEvent = event
    }
}
