package com.quavalio.podbbang

import com.quavalio.podbbang.core.event.AppEvent

import g.a.o.e_2

/**
 * Handler for the error-log subscription in PbApplicationKo; it gives each AppEvent a receiver
 * with no side effects.
 */
internal object EmptyConsumer : e_2<AppEvent> {
    override fun accept(t: AppEvent) {
        // Every event is ignored.
    }
}
