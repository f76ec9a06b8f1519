/*
 * Carries optional values for an ad event report: creative type, banner size, error, fill result,
 * several timings and a native resolve result. Callers assemble it with Builder, can pass it
 * through a Parcel, and turn it into a map of short query keys with toMap. Every field is
 * nullable. A null field is written to the Parcel as a 0 flag and is omitted from the map.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import app.ads.AdType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.mediation.AdSize2 as BannerAdSize
import ad.mediation.FillResult

data class EventReporterQueries(
    val creativeType: AdType? = null,
    val bannerAdSize: BannerAdSize? = null,
    val error: GfpError? = null,
    val eventTrackingStatType: FillResult? = null,
    val responseTimeMillis: Long? = null,
    val adCallResTimeMillis: Long? = null,
    val nativeAdResolveResult: NativeAdResolveResult? = null,
    val elapsedTimeMillis: Long? = null,
    val bounceBackTimeMillis: Long? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable field is preceded by a 0/1 presence flag. The value follows only when the
        // flag is 1, and CREATOR reads in this same order.
        if (creativeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are stored by name and restored from that name, so the writer and reader must
            // share the same constant names.
            out.writeString(creativeType.name)
        }
        // There is no flag here, because writeSerializable accepts null and readSerializable
        // returns it as null.
        out.writeSerializable(bannerAdSize)
        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            error.writeToParcel(out, flags)
        }
        if (eventTrackingStatType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(eventTrackingStatType.name)
        }
        if (responseTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(responseTimeMillis)
        }
        if (adCallResTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(adCallResTimeMillis)
        }
        if (nativeAdResolveResult == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(nativeAdResolveResult.name)
        }
        if (elapsedTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(elapsedTimeMillis)
        }
        if (bounceBackTimeMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(bounceBackTimeMillis)
        }
    }

    /**
     * Builds a new map holding only non-null fields, under the short keys in the companion.
     * Insertion order matters for the stat key: when both a fill result and an error are set, the
     * error's stat overwrites the fill result under st.
     */
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        creativeType?.also { this[KEY_CREATIVE_TYPE] = it }
        bannerAdSize?.also { this[KEY_BANNER_AD_SIZE] = it }
        eventTrackingStatType?.also { this[KEY_EVENT_TRACKING_STAT_TYPE] = it }
        error?.also {
            this[KEY_EVENT_TRACKING_STAT_TYPE] = it.stat // Stat is overridden by error
            this[KEY_ERROR_CODE] = it.code
            this[KEY_ERROR_SUB_CODE] = it.errorSubCode
            this[KEY_ERROR_MESSAGE] = it.errorMessage
        }
        // Negative timings are dropped, so a response time of -1 leaves rt out. elapsedTimeMillis
        // and bounceBackTimeMillis below are added even when negative.
        responseTimeMillis?.takeIf { it >= 0 }?.also { this[KEY_RESPONSE_TIME] = it }
        adCallResTimeMillis?.takeIf { it >= 0 }?.also { this[KEY_AD_CALL_RES_TIME_MILLIS] = it }
        // NOT_PREMIUM is left out of the map. Other results are stored by their value property
        // rather than as the enum itself.
        nativeAdResolveResult?.takeIf { it != NativeAdResolveResult.NOT_PREMIUM }
            ?.also { this[KEY_NATIVE_AD_RESOLVE_RESULT] = it.value }
        elapsedTimeMillis?.also { this[KEY_ELAPSED_TIME] = it }
        bounceBackTimeMillis?.also { this[KEY_BOUNCE_BACK_TIME] = it }
    }

    companion object {

        /**
         * These are the keys under which toMap stores each value.
         */
        private const val KEY_CREATIVE_TYPE = "ct"
        private const val KEY_BANNER_AD_SIZE = "sz"
        private const val KEY_EVENT_TRACKING_STAT_TYPE = "st"
        private const val KEY_ERROR_CODE = "erc"
        private const val KEY_ERROR_SUB_CODE = "ersc"
        private const val KEY_ERROR_MESSAGE = "erm"
        private const val KEY_RESPONSE_TIME = "rt"
        private const val KEY_AD_CALL_RES_TIME_MILLIS = "t0"
        private const val KEY_NATIVE_AD_RESOLVE_RESULT = "prm"
        private const val KEY_ELAPSED_TIME = "t2"
        private const val KEY_BOUNCE_BACK_TIME = "bbt"

        /**
         * Reads fields in the order writeToParcel wrote them. Each flag read decides whether the
         * following value is present, and the banner size is cast back from its serialized form.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventReporterQueries> =
        object : Parcelable.Creator<EventReporterQueries> {
            override fun createFromParcel(parcel: Parcel): EventReporterQueries =
                EventReporterQueries(
                    creativeType = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // fromName rebuilds the type from the name written by writeToParcel.
                        AdType.fromName(parcel.readString())
                    },
                    bannerAdSize = parcel.readSerializable() as BannerAdSize?,
                    error = if (parcel.readInt() == 0) {
                        null
                    } else {
                        GfpError.CREATOR.createFromParcel(parcel)
                    },
                    eventTrackingStatType = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // valueOf throws IllegalArgumentException if the name matches no
                        // FillResult constant.
                        FillResult.valueOf(parcel.readString())
                    },
                    responseTimeMillis = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    adCallResTimeMillis = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    nativeAdResolveResult = if (parcel.readInt() == 0) {
                        null
                    } else {
                        NativeAdResolveResult.valueOf(parcel.readString())
                    },
                    elapsedTimeMillis = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    bounceBackTimeMillis = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                )

            override fun newArray(size: Int): Array<EventReporterQueries?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Collects values one setter at a time. Each setter returns this builder for chaining, fields
     * left unset stay null, and calling a setter twice keeps the last value.
     */
    class Builder {

        private var creativeType: AdType? = null
        private var bannerAdSize: BannerAdSize? = null
        private var error: GfpError? = null
        private var eventTrackingStatType: FillResult? = null
        private var responseTimeMillis: Long? = null
        private var adCallResTimeMillis: Long? = null
        private var nativeAdResolveResult: NativeAdResolveResult? = null
        private var elapsedTimeMillis: Long? = null
        private var bounceBackTimeMillis: Long? = null

        fun setCreativeType(creativeType: AdType) =
            apply { this.creativeType = creativeType }

        /**
         * Accepts null, which clears an earlier size; setNativeAdResolveResult below does the same
         * for its value.
         */
        fun setBannerAdSize(bannerAdSize: BannerAdSize?) =
            apply { this.bannerAdSize = bannerAdSize }

        fun setError(error: GfpError) = apply {
            this.error = error
        }

        fun setEventTrackingStatType(eventTrackingStatType: FillResult) =
            apply { this.eventTrackingStatType = eventTrackingStatType }

        fun setResponseTimeMillis(value: Long) = apply {
            responseTimeMillis = value
        }

        fun setAdCallResTimeMillis(value: Long) = apply {
            adCallResTimeMillis = value
        }

        fun setNativeAdResolveResult(value: NativeAdResolveResult?) = apply {
            nativeAdResolveResult = value
        }

        fun setElapsedTimeMillis(value: Long) = apply {
            elapsedTimeMillis = value
        }

        fun setBounceBackTimeMillis(value: Long) = apply {
            bounceBackTimeMillis = value
        }

        /**
         * Copies the current values into a new instance. The builder keeps its state and can build
         * again.
         */
        fun build() = EventReporterQueries(
            creativeType = creativeType,
            bannerAdSize = bannerAdSize,
            error = error,
            eventTrackingStatType = eventTrackingStatType,
            responseTimeMillis = responseTimeMillis,
            adCallResTimeMillis = adCallResTimeMillis,
            nativeAdResolveResult = nativeAdResolveResult,
            elapsedTimeMillis = elapsedTimeMillis,
            bounceBackTimeMillis = bounceBackTimeMillis,
        )
    }
}
