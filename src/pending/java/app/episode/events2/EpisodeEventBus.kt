package app.episode.events2

import cl.b_2
import ek.j_2
import log.AppLog
import app.rx.schedulers.Schedulers

object EpisodeEventBus {
    private val relay = b_2.S<CashEvent>()

    val events: j_2<CashEvent>
        get() = relay.x { it }.L(Schedulers.instance.singleExecutor())
                .y(Schedulers.instance.singleExecutor())

    fun post(event: CashEvent) {
        // Every posted event is logged through its toString before being relayed.
        AppLog.instance.logDebug(event.toString())
        relay.e(event)
    }
}
