package com.quavalio.podbbang.screen.latest

/**
 * Ignores errors from the buyEpisodeSate subscription made on each cash dialog close.
 */
object CashCheckErrorConsumer : g.a.o.e_2<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
