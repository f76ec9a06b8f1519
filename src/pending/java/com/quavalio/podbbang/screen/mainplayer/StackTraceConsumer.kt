package com.quavalio.podbbang.screen.mainplayer

import kc.d_2

/**
 * Error handler for event streams. It only prints the stack trace.
 */
internal object StackTraceConsumer : d_2<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
