package app.ad.model

import app.rx.schedulers.Schedulers
import cl.b_2
import ek.j_2

/**
 * One shared instance, so every caller of observeAd reaches the same subject.
 */
object AdHolder {

    private val subject = b_2.S<AdItem>()

    fun observeAd(): j_2<AdItem> =
        subject.L(Schedulers.singleExecutor())
            .y(Schedulers.singleExecutor())

}
