package com.quavalio.podbbang.screen.latest

/**
 * Ignores download status errors, so rows keep their last shown state.
 */
object DownloadStatusErrorConsumer : g.a.o.e_2<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
