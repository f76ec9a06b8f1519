/*
 * Process-wide hot stream of Certify values: post pushes each value only to current subscribers,
 * and events delivers them on the single-executor scheduler, with nothing replayed to later
 * subscribers.
 */
package app.certify

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.user.data.Certify
import io.reactivex.rxjava3.core.Observable

object CertifyBus {
    private val bus : PublishSubject<Certify> = PublishSubject.create()

    fun events(): Observable<Certify> {
        return bus
            .subscribeOn(Schedulers.singleExecutor)
            .observeOn(Schedulers.singleExecutor)
    }

    fun post(certify: Certify) {
        bus.onNext(certify)
    }
}
