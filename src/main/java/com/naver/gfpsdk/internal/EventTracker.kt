/*
 * Models one tracking URL and whether it has fired. EventReporter checks fired and oneTime to skip
 * repeat pings. The factory builds one NonProgressEventTracker per non-blank URL, copying the
 * event's oneTime flag.
 */
package com.naver.gfpsdk.internal

import androidx.annotation.Keep

@Keep
sealed class EventTracker {

    abstract val uri: String

    var revisedUri: String? = null

    abstract var postfixPath: String

    abstract val oneTime: Boolean // If true, the same URL will be called once only.

    abstract var fired: Boolean

    fun fire() {
        fired = true
    }

    interface TrackingEvent {
        val oneTime: Boolean
        val progress: Boolean
    }

    companion object {
        @JvmStatic
        fun createNonProgressEventTrackerList(
            event: TrackingEvent,
            trackingUrls: Collection<String>
        ): List<NonProgressEventTracker> {
            // For example, ["a", " "] yields a single tracker.
            return trackingUrls.filter { it.isNotBlank() }
                .map { url -> NonProgressEventTracker(url, event.oneTime) }
        }
    }
}
