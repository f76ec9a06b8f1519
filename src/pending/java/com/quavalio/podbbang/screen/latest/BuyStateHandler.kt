/*
 * On any message, hands an EpisodeUpdateConsumer to the fragment view model's buyEpisodeSate,
 * keeps the result with baseDisposables, then asks for the purchase. Both callback and its
 * fragment must be non-null.
 */
package com.quavalio.podbbang.screen.latest

import android.os.Handler
import android.os.Looper
import android.os.Message

class BuyStateHandler(internal val callback: TicketPurchaseCallback?, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        val fragment = callback!!.episodeFragment
        val updateEpisode = fragment!!.viewModel.buyEpisodeSate.l(g.a.m.c.a.a())
            .q(EpisodeUpdateConsumer(this), BuyStateErrorConsumer)

        g.a.s.a.a(fragment.baseDisposables, updateEpisode)

        fragment.viewModel.buyEpisode(callback.castId, callback.episodeId)
    }
}
