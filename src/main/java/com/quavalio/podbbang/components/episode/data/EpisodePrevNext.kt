/*
 * Holds nullable prev and next strings parsed by Gson and parcels them as two strings, which are
 * read back in the same order.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EpisodePrevNext (
    @SerializedName("prev") var prev: String?,
    @SerializedName("next") var next: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters here: createFromParcel takes the first string as prev and the second as
        // next, and null values survive the round trip.
        parcel.writeString(prev)
        parcel.writeString(next)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpisodePrevNext> {
        override fun createFromParcel(parcel: Parcel): EpisodePrevNext {
            return EpisodePrevNext(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EpisodePrevNext?> {
            return arrayOfNulls(size)
        }
    }


}
