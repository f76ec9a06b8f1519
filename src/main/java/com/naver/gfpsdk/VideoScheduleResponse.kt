/*
 * Models a video ad schedule response as a header, an error, ad breaks and ad sources, each of
 * which can be built from JSON and carried across Android Parcels. Each companion reads a
 * JSONObject with the opt getters, so missing keys become defaults such as an empty string or 0
 * instead of failing. Any exception during parsing turns into a null result. AdBreak parses its
 * adSources array through AdSource.createFromJSONObject and writes its sources into its own parcel
 * stream, and AdBreakCreator reads them back in that same order. AdBreak also turns its timing
 * values into milliseconds and an ad position.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonConverter
import org.json.JSONObject
import ad.mediation.AdPosition

internal class VideoScheduleResponse {

    @Keep
    data class Head(val version: String, val description: String) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(version)
            out.writeString(description)
        }

        companion object : JsonConverter {
            private const val KEY_VERSION = "version"
            private const val KEY_DESCRIPTION = "description"

            @JvmField
            val CREATOR: Parcelable.Creator<Head> = HeadCreator()

            @JvmStatic
            fun createFromJSONObject(obj: JSONObject?): Head? {
                // A null object and a parse that throws both give null, so callers cannot tell the
                // two cases apart.
                if (obj == null) {
                    return null
                }
                // optString returns an empty string for a missing key, so a Head still builds when
                // both keys are absent.
                return runCatching {
                    Head(obj.optString(KEY_VERSION), obj.optString(KEY_DESCRIPTION))
                }.getOrNull()
            }
        }

        internal class HeadCreator : Parcelable.Creator<Head> {
            override fun createFromParcel(parcel: Parcel): Head {
                // Reads the two strings in the order writeToParcel wrote them; the !! throws if
                // the parcel holds a null string in either slot.
                return Head(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Head?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class Error(val code: Int, val message: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(code)
            out.writeString(message)
        }

        companion object : JsonConverter {
            private const val KEY_CODE = "code"
            private const val KEY_MESSAGE = "message"

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()

            @JvmStatic
            fun createFromJSONObject(obj: JSONObject?): Error? {
                if (obj == null) {
                    return null
                }
                return runCatching {
                    // optInt yields 0 when "code" is absent or not numeric, so a code of 0 may
                    // mean either no code or a real code of 0.
                    Error(obj.optInt(KEY_CODE), obj.optString(KEY_MESSAGE))
                }.getOrNull()
            }
        }

        internal class ErrorCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Reads the int before the string, matching the write order above.
                return Error(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class AdBreak internal constructor(
        val id: String,
        val startDelay: Long,
        val preFetch: Long,
        val adUnitId: String,
        val adSources: List<AdSource>,
    ) : Parcelable {

        /**
         * Treats preFetch as seconds: 5 gives 5000, while 0 or any negative value gives 0.
         */
        val preFetchMillis: Long
            get() = preFetch.takeIf { it > 0L }?.let { it * 1000L } ?: 0L

        // A start delay of 0 marks a pre-roll, -2 a post-roll, anything else a mid-roll.
        val linearAdType: AdPosition
            get() {
                return when (startDelay) {
                    0L -> AdPosition.PRE_ROLL
                    -2L -> AdPosition.POST_ROLL
                    else -> AdPosition.MID_ROLL
                }
            }

        /**
         * Returns seconds times 1000; for example, startDelay 30 is a mid-roll and gives 30000, 0
         * is a pre-roll and gives 0, and -2 is a post-roll and gives defaultValue * 1000, so
         * defaultValue must also be in seconds.
         */
        fun getTimeOffsetMillis(defaultValue: Long): Long {
            return when (linearAdType) {
                AdPosition.PRE_ROLL, AdPosition.MID_ROLL -> startDelay
                AdPosition.POST_ROLL -> defaultValue
                else -> defaultValue
            } * 1000L
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * AdBreakCreator depends on this order: four scalar fields, then the source count, then
         * each source's fields written inline with no separator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeLong(startDelay)
            out.writeLong(preFetch)
            out.writeString(adUnitId)
            out.writeInt(adSources.size)
            adSources.forEach {
                it.writeToParcel(out, flags)
            }
        }

        companion object : JsonConverter {
            private const val KEY_ID = "id"
            private const val KEY_START_DELAY = "startDelay"
            private const val KEY_PRE_FETCH = "preFetch"
            private const val KEY_AD_UNIT_ID = "adUnitId"
            private const val KEY_AD_SOURCES = "adSources"

            @JvmField
            val CREATOR: Parcelable.Creator<AdBreak> = AdBreakCreator()

            @JvmStatic
            fun createFromJSONObject(obj: JSONObject?): AdBreak? {
                if (obj == null) {
                    return null
                }
                // An exception thrown anywhere while building the break, including inside the
                // adSources conversion, makes the whole AdBreak null.
                return runCatching {
                    AdBreak(
                        obj.optString(KEY_ID),
                        obj.optLong(KEY_START_DELAY),
                        obj.optLong(KEY_PRE_FETCH),
                        obj.optString(KEY_AD_UNIT_ID),
                        obj.optJSONArray(KEY_AD_SOURCES).toObjectList {
                            // Each array element is parsed by AdSource's own converter.
                            AdSource.createFromJSONObject(it)
                        }
                    )
                }.getOrNull()
            }
        }

        internal class AdBreakCreator : Parcelable.Creator<AdBreak> {
            override fun createFromParcel(parcel: Parcel): AdBreak {
                val id = parcel.readString()!!
                val startDelay = parcel.readLong()
                val preFetch = parcel.readLong()
                val adUnitId = parcel.readString()!!
                // The count written by writeToParcel tells how many AdSource records follow, and
                // each is read by AdSource's creator in its write order.
                val size = parcel.readInt()
                val adSources = ArrayList<AdSource>(size)
                repeat(size) {
                    adSources.add(AdSource.CREATOR.createFromParcel(parcel))
                }
                return AdBreak(id, startDelay, preFetch, adUnitId, adSources)
            }

            override fun newArray(size: Int): Array<AdBreak?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class AdSource internal constructor(
        val id: String,
        val withRemindAd: Int,
        val delayMills: Long = 0L,
        val isLiveContent: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * delayMills and isLiveContent are written here even though the JSON path never sets them,
         * so values given to the constructor survive a parcel round trip.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeInt(withRemindAd)
            out.writeLong(delayMills)
            // The Boolean is stored as an int, 1 or 0, and the creator turns any nonzero value
            // back into true.
            out.writeInt(if (isLiveContent) 1 else 0)
        }

        companion object : JsonConverter {
            private const val KEY_ID = "id"
            private const val KEY_WITH_REMIND_AD = "withRemindAd"

            @JvmField
            val CREATOR: Parcelable.Creator<AdSource> = AdSourceCreator()

            @JvmStatic
            fun createFromJSONObject(obj: JSONObject?): AdSource? {
                if (obj == null) {
                    return null
                }
                return runCatching {
                    // Only id and withRemindAd come from JSON, so parsed sources always have
                    // delayMills 0 and isLiveContent false.
                    AdSource(
                        obj.optString(KEY_ID),
                        obj.optInt(KEY_WITH_REMIND_AD)
                    )
                }.getOrNull()
            }
        }

        internal class AdSourceCreator : Parcelable.Creator<AdSource> {
            override fun createFromParcel(parcel: Parcel): AdSource {
                // Reads id, withRemindAd, delayMills and the live flag in the same order
                // writeToParcel wrote them.
                return AdSource(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AdSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
