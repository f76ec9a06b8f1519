package com.quavalio.podbbang.screen.latest

/**
 * Ignores errors from cash dialog close handling, including the playback start.
 */
object CashDialogErrorConsumer : g.a.o.e_2<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
