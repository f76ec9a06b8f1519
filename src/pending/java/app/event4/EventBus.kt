package app.event4

import app.rx.schedulers.AppSchedulers
import cl.b_2
import ek.j_2
import log.AppLog

object EventBus {
    private val event = b_2.S<Event>()
    fun observeEvents(): j_2<Event> {
        return event
            .x { it }
            .L(AppSchedulers.singleExecutor())
            .y(AppSchedulers.singleExecutor())
    }

    fun postEvent(event: Event) {
        // Each event is logged through its toString before being emitted.
        AppLog.logDebug(event.toString())
        this.event.e(event)
    }
}
