package app.event2

import app.rx.schedulers.Schedulers
import cl.b_2
import ek.j_2
import log.AppLog

/**
 * One shared subject for the whole app; every call to events() builds a new chain over it.
 */
object EventBus {
    private val subject = b_2.S<Event>()

    fun events(): j_2<Event> {
        return subject
            .x { it }
            .L(Schedulers.singleExecutor)
            .y(Schedulers.singleExecutor)
    }

    fun post(event: Event) {
        // Every event is logged via toString() before it is emitted.
        AppLog.logDebug(event.toString())
        subject.e(event)
    }
}
