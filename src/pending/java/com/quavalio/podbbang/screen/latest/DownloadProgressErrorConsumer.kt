package com.quavalio.podbbang.screen.latest

/**
 * Ignores download progress errors, so rows keep their last shown progress.
 */
object DownloadProgressErrorConsumer : g.a.o.e_2<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
