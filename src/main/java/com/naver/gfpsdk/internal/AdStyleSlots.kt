/*
 * Wraps a single slot type string that can be read from JSON and passed through a parcel.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import jsonconvert.JsonConverter
import org.json.JSONObject

data class AdStyleSlots(val type: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
    }

    companion object : JsonConverter<AdStyleSlots> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdStyleSlots> = object : Parcelable.Creator<AdStyleSlots> {
            override fun createFromParcel(parcel: Parcel): AdStyleSlots = AdStyleSlots(type = parcel.readString()!!)

            override fun newArray(size: Int): Array<AdStyleSlots?> = arrayOfNulls(size)
        }

        /**
         * Unlike AdStyle's fields, type is required here: getString throws when the key is missing
         * and runCatching turns that into null. So a slots object without type yields null, as
         * does a null input.
         */
        override fun from(obj: JSONObject?): AdStyleSlots? =
            obj?.let {
                runCatching {
                    AdStyleSlots(
                        it.getString("type")
                    )
                }.getOrNull()
            }
    }
}
