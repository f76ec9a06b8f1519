package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * An ad's own settings from the ad call: how long its provider may take to load it.
 */
data class AdInfo(val timeoutMillis: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timeoutMillis)
    }

    companion object {
        private const val KEY_TIMEOUT = "timeout"

        /** Null for a null object; a missing timeout is 0, no timer. */
        fun parse(json: JSONObject?): AdInfo? = json?.let { AdInfo(it.optLong(KEY_TIMEOUT)) }

        /** As parse, but an ad without its own timeout takes the ad call's. */
        fun parseWithSettings(json: JSONObject?, adRequestSettings: AdCall.AdRequestSettings?): AdInfo? =
            json?.let { AdInfo(it.optLong(KEY_TIMEOUT, adRequestSettings?.timeoutMillis ?: 0L)) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdInfo> {
            override fun createFromParcel(parcel: Parcel): AdInfo = AdInfo(parcel.readLong())

            override fun newArray(size: Int): Array<AdInfo?> = arrayOfNulls(size)
        }
    }
}
