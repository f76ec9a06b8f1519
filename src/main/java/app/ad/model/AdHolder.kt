/*
 * Holds one process-wide PublishSubject of AdItem and exposes it as an Observable that subscribes
 * and delivers on the single-executor scheduler.
 */
package app.ad.model

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object AdHolder {

    private val subject = PublishSubject.create<AdItem>()

    fun observeAd(): Observable<AdItem> =
        subject.subscribeOn(Schedulers.singleExecutor())
            .observeOn(Schedulers.singleExecutor())

}
