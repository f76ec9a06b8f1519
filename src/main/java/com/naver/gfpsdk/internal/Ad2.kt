/*
 * Holds the fields of one ad from an ad response. Instances come from JSON through parse, or
 * through parseWithSettings, which differs only in passing request settings to AdInfo parsing.
 * They can also cross boundaries as a Parcel. writeToParcel and CREATOR together define one
 * format, so any field added, removed or reordered must change both in the same way.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import jsonconvert.JsonConverter
import org.json.JSONObject

internal data class Ad2(
    val encrypted: String,
    val connectionType: String,
    val adProviderName: String,
    val adInfo: AdInfo?,
    val eventTracking: EventTracking?,
    val creativeType: String,
    val renderType: String,
    val layoutType: String,
    val videoOutput: String,
    val vastSkippable: Boolean,
    val vastMaxRedirect: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "Ad(encrypted=$encrypted, connectionType=$connectionType, adProviderName=$adProviderName, " +
            "adInfo=$adInfo, eventTracking=$eventTracking, creativeType=$creativeType, " +
            "renderType=$renderType, layoutType=$layoutType, videoOutput=$videoOutput, " +
            "vastSkippable=$vastSkippable, vastMaxRedirect=$vastMaxRedirect)"

    /**
     * Fields are written in declaration order, with a 0/1 flag before each nullable nested object.
     * CREATOR reads back in exactly this sequence, so a mismatch shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(encrypted)
        out.writeString(connectionType)
        out.writeString(adProviderName)
        if (adInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes its own fields inline right after the flag, and
            // AdInfo.CREATOR must consume exactly those values.
            adInfo.writeToParcel(out, flags)
        }
        if (eventTracking == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            eventTracking.writeToParcel(out, flags)
        }
        out.writeString(creativeType)
        out.writeString(renderType)
        out.writeString(layoutType)
        out.writeString(videoOutput)
        // The Boolean travels as an int: true as 1 and false as 0. It is read back as true for any
        // nonzero value.
        out.writeInt(if (vastSkippable) 1 else 0)
        out.writeInt(vastMaxRedirect)
    }

    companion object : JsonConverter<Ad2?> {

        private const val KEY_ENCRYPTED = "encrypted"
        private const val KEY_CONNECTION_TYPE = "connectionType"
        private const val KEY_AD_PROVIDER_NAME = "adProviderName"
        private const val KEY_AD_INFO = "adInfo"
        private const val KEY_EVENT_TRACKING = "eventTracking"
        private const val KEY_CREATIVE_TYPE = "creativeType"
        private const val KEY_RENDER_TYPE = "renderType"
        private const val KEY_LAYOUT_TYPE = "layoutType"
        private const val KEY_VIDEO_OUTPUT = "videoOutput"
        private const val KEY_VAST_SKIPPABLE = "vastSkippable"
        private const val KEY_VAST_MAX_REDIRECT = "vastMaxRedirect"

        /**
         * Null input gives null. Any exception thrown while building, including from the nested
         * parsers, is caught and also gives null. Missing keys do not fail: optString yields an
         * empty string, optBoolean yields false and optInt yields 0.
         */
        override fun parse(ad: JSONObject?): Ad2? = ad?.runCatching {
            Ad2(
                encrypted = optString(KEY_ENCRYPTED),
                connectionType = optString(KEY_CONNECTION_TYPE),
                adProviderName = optString(KEY_AD_PROVIDER_NAME),
                adInfo = AdInfo.parse(optJSONObject(KEY_AD_INFO)),
                eventTracking = EventTracking.parse(optJSONObject(KEY_EVENT_TRACKING)),
                creativeType = optString(KEY_CREATIVE_TYPE),
                renderType = optString(KEY_RENDER_TYPE),
                layoutType = optString(KEY_LAYOUT_TYPE),
                videoOutput = optString(KEY_VIDEO_OUTPUT),
                vastSkippable = optBoolean(KEY_VAST_SKIPPABLE),
                vastMaxRedirect = optInt(KEY_VAST_MAX_REDIRECT)
            )
        }?.getOrNull()

        /**
         * Uses the same field mapping as parse, except that AdInfo receives adRequestSettings;
         * keep both lists in step when a key changes.
         */
        fun parseWithSettings(ad: JSONObject?, adRequestSettings: AdCall.AdRequestSettings?): Ad2? = ad?.runCatching {
            Ad2(
                encrypted = optString(KEY_ENCRYPTED),
                connectionType = optString(KEY_CONNECTION_TYPE),
                adProviderName = optString(KEY_AD_PROVIDER_NAME),
                adInfo = AdInfo.parseWithSettings(optJSONObject(KEY_AD_INFO), adRequestSettings),
                eventTracking = EventTracking.parse(optJSONObject(KEY_EVENT_TRACKING)),
                creativeType = optString(KEY_CREATIVE_TYPE),
                renderType = optString(KEY_RENDER_TYPE),
                layoutType = optString(KEY_LAYOUT_TYPE),
                videoOutput = optString(KEY_VIDEO_OUTPUT),
                vastSkippable = optBoolean(KEY_VAST_SKIPPABLE),
                vastMaxRedirect = optInt(KEY_VAST_MAX_REDIRECT)
            )
        }?.getOrNull()

        @JvmField
        val CREATOR =
            object : Parcelable.Creator<Ad2> {
                override fun createFromParcel(parcel: Parcel): Ad2 {
                    // Reads in writeToParcel's order. The !! assertions expect a non-null string
                    // in each slot, which writeToParcel always writes because these fields have
                    // non-null types.
                    return Ad2(
                        encrypted = parcel.readString()!!,
                        connectionType = parcel.readString()!!,
                        adProviderName = parcel.readString()!!,
                        adInfo = if (parcel.readInt() == 0) {
                            // A flag of 0 means no AdInfo was written; any other value means its
                            // fields follow directly.
                            null
                        } else {
                            AdInfo.CREATOR.createFromParcel(parcel)
                        },
                        eventTracking = if (parcel.readInt() == 0) {
                            null
                        } else {
                            EventTracking.CREATOR.createFromParcel(parcel)
                        },
                        creativeType = parcel.readString()!!,
                        renderType = parcel.readString()!!,
                        layoutType = parcel.readString()!!,
                        videoOutput = parcel.readString()!!,
                        vastSkippable = parcel.readInt() != 0,
                        vastMaxRedirect = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Ad2?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
