/*
 * Holds, for one ad, a list of tracker entries for each of fifteen events, built either from a
 * JSON object or from a Parcel, and indexes those lists by event in trackingMap. parse reads one
 * JSON array per TrackingEvent through parseTrackingList, using the event's jsonKey, and stamps
 * each entry with that event's isRequired flag. writeToParcel and CREATOR.createFromParcel must
 * agree on field order, with each list stored as a count followed by its entries. The init block
 * fills trackingMap on every construction, so objects made from JSON, from a Parcel or by copy()
 * all carry the map.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import json.JsonConverter
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a data class, equals, hashCode, toString and copy cover only these fifteen constructor
 * lists; trackingMap is a body property, so it takes no part in equality.
 */
data class EventTracking(
    val ackImpressions: List<NonProgressEventTracker>,
    val clicks: List<NonProgressEventTracker>,
    val completions: List<NonProgressEventTracker>,
    val mute: List<NonProgressEventTracker>,
    val attached: List<NonProgressEventTracker>,
    val renderedImpressions: List<NonProgressEventTracker>,
    val viewableImpressions: List<NonProgressEventTracker>,
    val loadErrors: List<NonProgressEventTracker>,
    val startErrors: List<NonProgressEventTracker>,
    val lazyRenderMediaFailed: List<NonProgressEventTracker>,
    val closed: List<NonProgressEventTracker>,
    val vImp1px: List<NonProgressEventTracker>,
    val vImp100: List<NonProgressEventTracker>,
    val vImp100p: List<NonProgressEventTracker>,
    val bounce: List<NonProgressEventTracker>,
) : Parcelable {

    // Tracking URLs grouped by their event
    internal val trackingMap: TrackingEventMap = TrackingEventMap()

    /**
     * Must stay below the trackingMap declaration: property initializers and init blocks run in
     * textual order, so the map has to exist before these put calls.
     */
    init {
        // Each TrackingEvent is registered exactly once here, paired with the constructor list
        // that parse fills from the same event.
        trackingMap.put(TrackingEvent.ACK_IMPRESSION, ackImpressions)
        trackingMap.put(TrackingEvent.CLICKED, clicks)
        trackingMap.put(TrackingEvent.COMPLETED, completions)
        trackingMap.put(TrackingEvent.MUTED, mute)
        trackingMap.put(TrackingEvent.ATTACHED, attached)
        trackingMap.put(TrackingEvent.RENDERED_IMPRESSION, renderedImpressions)
        trackingMap.put(TrackingEvent.VIEWABLE_IMPRESSION, viewableImpressions)
        trackingMap.put(TrackingEvent.LOAD_ERROR, loadErrors)
        trackingMap.put(TrackingEvent.START_ERROR, startErrors)
        trackingMap.put(TrackingEvent.LAZY_RENDER_MEDIA_FAILED, lazyRenderMediaFailed)
        trackingMap.put(TrackingEvent.CLOSED, closed)
        trackingMap.put(TrackingEvent.V_IMP_1PX, vImp1px)
        trackingMap.put(TrackingEvent.V_IMP_100, vImp100)
        trackingMap.put(TrackingEvent.V_IMP_100P, vImp100p)
        trackingMap.put(TrackingEvent.BOUNCE, bounce)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the lists in constructor order, each as an Int count and then each tracker's own
     * parcel form; for example, two clicks write 2 followed by two tracker records.
     * createFromParcel reads them back in this exact order, so adding, removing or reordering a
     * list means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ackImpressions.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        clicks.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        completions.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        mute.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        attached.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        renderedImpressions.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        viewableImpressions.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        loadErrors.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        startErrors.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        lazyRenderMediaFailed.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        closed.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        vImp1px.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        vImp100.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        vImp100p.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        bounce.let { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object : JsonConverter {

        @JvmField
        val CREATOR: Parcelable.Creator<EventTracking> = object : Parcelable.Creator<EventTracking> {
            // Kotlin evaluates the named arguments in the order they are written, so each list's
            // count is read just before its entries, and the sequence matches writeToParcel.
            // List(n) runs the lambda once per index in order, so entries come back in the order
            // they were written.
            override fun createFromParcel(parcel: Parcel): EventTracking {
                return EventTracking(
                    ackImpressions = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    clicks = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    completions = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    mute = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    attached = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    renderedImpressions = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    viewableImpressions = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    loadErrors = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    startErrors = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    lazyRenderMediaFailed = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    closed = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    vImp1px = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    vImp100 = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    vImp100p = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) },
                    bounce = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) }
                )
            }

            // Gives a null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<EventTracking?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when json is null, and also when building throws, because runCatching
         * swallows the exception and getOrNull drops it. A failure in any single event's array
         * therefore discards the whole EventTracking, not just that event.
         */
        fun parse(json: JSONObject?): EventTracking? {
            return json?.runCatching {
                EventTracking(
                    ackImpressions = json.parseTrackingList(TrackingEvent.ACK_IMPRESSION),
                    clicks = json.parseTrackingList(TrackingEvent.CLICKED),
                    completions = json.parseTrackingList(TrackingEvent.COMPLETED),
                    mute = json.parseTrackingList(TrackingEvent.MUTED),
                    attached = json.parseTrackingList(TrackingEvent.ATTACHED),
                    renderedImpressions = json.parseTrackingList(TrackingEvent.RENDERED_IMPRESSION),
                    viewableImpressions = json.parseTrackingList(TrackingEvent.VIEWABLE_IMPRESSION),
                    loadErrors = json.parseTrackingList(TrackingEvent.LOAD_ERROR),
                    startErrors = json.parseTrackingList(TrackingEvent.START_ERROR),
                    lazyRenderMediaFailed = json.parseTrackingList(TrackingEvent.LAZY_RENDER_MEDIA_FAILED),
                    closed = json.parseTrackingList(TrackingEvent.CLOSED),
                    vImp1px = json.parseTrackingList(TrackingEvent.V_IMP_1PX),
                    vImp100 = json.parseTrackingList(TrackingEvent.V_IMP_100),
                    vImp100p = json.parseTrackingList(TrackingEvent.V_IMP_100P),
                    bounce = json.parseTrackingList(TrackingEvent.BOUNCE),
                )
            }?.getOrNull()
        }

        @Throws(JSONException::class)
        fun JSONObject.parseTrackingList(event: TrackingEvent): List<NonProgressEventTracker> {
            // optJSONArray gives null rather than throwing when the key is absent or holds
            // something other than an array.
            val urls = optJSONArray(event.jsonKey)
            return toList(urls) { json ->
                val url = json.optString("url")
                // The required flag comes from the event, not from the JSON entry, so every
                // tracker in one list shares the same value.
                val required = event.isRequired
                NonProgressEventTracker(url, required)
            }
        }
    }
}
