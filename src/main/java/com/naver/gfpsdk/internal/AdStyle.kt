/*
 * Holds an ad style's type, id and optional visual and slot parts, and moves it between JSON and
 * Android parcels. The parcel form writes both strings, then for each optional part a 0/1 presence
 * flag followed by that part's own data. createFromParcel reads in the same order, so the writer
 * and reader must change together.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import jsonconvert.JsonConverter
import org.json.JSONObject

data class AdStyle(val type: String, val id: String, val visual: AdVisual?, val slots: AdStyleSlots?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(id)
        if (visual == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            visual.writeToParcel(out, flags)
        }
        if (slots == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            slots.writeToParcel(out, flags)
        }
    }

    companion object : JsonConverter<AdStyle> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdStyle> = object : Parcelable.Creator<AdStyle> {
            // Reading throws a NullPointerException if either leading string was written as null,
            // since both are asserted non-null.
            override fun createFromParcel(parcel: Parcel): AdStyle =
                AdStyle(
                    type = parcel.readString()!!,
                    id = parcel.readString()!!,
                    visual = if (parcel.readInt() == 0) null else AdVisual.CREATOR.createFromParcel(parcel),
                    slots = if (parcel.readInt() != 0) AdStyleSlots.CREATOR.createFromParcel(parcel) else null,
                )

            override fun newArray(size: Int): Array<AdStyle?> = arrayOfNulls(size)
        }

        /**
         * Missing type or id keys become empty strings because optString is used. Any exception
         * while building is caught and gives null.
         */
        override fun from(obj: JSONObject?): AdStyle? =
            obj?.let {
                runCatching {
                    AdStyle(
                        it.optString("type"),
                        it.optString("id"),
                        AdVisual.from(it.optJSONObject("visual")),
                        AdStyleSlots.from(it.optJSONObject("slots")),
                    )
                }.getOrNull()
            }
    }
}
