package com.quavalio.podbbang.screen.latest

/**
 * Ignores errors from buyEpisodeSate during a ticket purchase, so nothing reports them.
 */
object BuyStateErrorConsumer : g.a.o.e_2<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
