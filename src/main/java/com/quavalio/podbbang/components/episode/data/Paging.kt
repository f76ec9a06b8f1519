/*
 * Holds nullable prev and next strings from Gson and parcels them in that order, with the same
 * shape as EpisodePrevNext but with read-only properties.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Paging(
    @SerializedName("prev") val prev: String?,
    @SerializedName("next") val next: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prev)
        parcel.writeString(next)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Paging> {
        override fun createFromParcel(parcel: Parcel): Paging {
            // Reads prev and then next, matching the write order; null values come back as null.
            return Paging(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Paging?> {
            return arrayOfNulls(size)
        }
    }

}
