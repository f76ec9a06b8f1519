package com.quavalio.podbbang.core.event.manager

import com.quavalio.podbbang.core.event.AppEvent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide stream of error-log events; PbApplicationKo subscribes to it at process start.
 */
object ErrorLogManager {
    private val events = PublishSubject.create<AppEvent>()

    fun observe(): Observable<AppEvent> = events
}
