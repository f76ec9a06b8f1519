/*
 * Accepts a Throwable, possibly null, and does nothing with it.
 */
package com.quavalio.podbbang.screen.latest

object DownloadProgressErrorConsumer : io.reactivex.functions.Consumer<Throwable?> {

    override fun accept(throwable: Throwable?) {}
}
