/*
 * Consumer that accepts every AppEvent and discards it, for subscriptions that need no handling.
 */
package com.quavalio.podbbang

import com.quavalio.podbbang.core.event.AppEvent

import io.reactivex.functions.Consumer

internal object EmptyConsumer : Consumer<AppEvent> {
    override fun accept(t: AppEvent) {
        // Every event is ignored.
    }
}
