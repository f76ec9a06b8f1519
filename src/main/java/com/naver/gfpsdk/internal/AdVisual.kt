package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import jsonconvert.JsonConverter
import org.json.JSONObject

/**
 * The look an ad style asks for: the key of the slot template that draws it.
 */
data class AdVisual(val visualKey: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(visualKey)
    }

    companion object : JsonConverter<AdVisual> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdVisual> = object : Parcelable.Creator<AdVisual> {
            override fun createFromParcel(parcel: Parcel): AdVisual = AdVisual(parcel.readString() ?: "")

            override fun newArray(size: Int): Array<AdVisual?> = arrayOfNulls(size)
        }

        /** A missing key is an empty string. */
        override fun from(obj: JSONObject?): AdVisual? = obj?.let { AdVisual(it.optString("visualKey")) }
    }
}
