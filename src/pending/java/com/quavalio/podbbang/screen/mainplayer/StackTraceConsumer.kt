package com.quavalio.podbbang.screen.mainplayer

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error handler for event streams. It only prints the stack trace.
 */
internal object StackTraceConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
