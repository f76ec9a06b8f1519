package app.event3

import app.rx.schedulers.Schedulers
import cl.b_2
import ek.j_2

/**
 * Process-wide singleton, so all posters and observers share this one events stream.
 */
object EventBus {
    private val events: b_2<Event2> = b_2.S()

    // Receive events
    fun observeEvents(): j_2<Event2> {
        return events
            .L(Schedulers.singleExecutor())
            .y(Schedulers.singleExecutor())
    }

    // Send events
    fun post(event: Event2) {
        events.e(event)
    }
}
