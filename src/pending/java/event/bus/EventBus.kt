package event.bus

import app.rx.schedulers.Schedulers
import cl.b_2
import ek.j_2
import log.AppLog

/**
 * One process-wide instance, so every poster and every observer share the same subject.
 */
object EventBus {
    private val subject: b_2<BusEvent> = b_2.S()

    fun observeEvents(): j_2<BusEvent> {
        return subject.L(Schedulers.singleExecutor()).y(Schedulers.singleExecutor())
    }

    fun post(event: BusEvent) {
        AppLog.logDebug("post $event")
        subject.e(event)
    }
}
