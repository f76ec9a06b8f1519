package app.certify

import app.rx.schedulers.Schedulers
import cl.b_2
import com.quavalio.podbbang.components.user.data.Certify
import ek.j_2

/**
 * Same pattern as EventBus but only for Certify, and posts are not logged.
 */
object CertifyBus {
    private val bus : b_2<Certify> = b_2.S()

    fun events(): j_2<Certify> {
        return bus
            .L(Schedulers.singleExecutor)
            .y(Schedulers.singleExecutor)
    }

    fun post(certify: Certify) {
        bus.e(certify)
    }
}
