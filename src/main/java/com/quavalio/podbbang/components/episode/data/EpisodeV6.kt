/*
 * Holds an episode's no and title parsed by Gson and parcels them as two strings. EpisodePagingV6
 * writes and reads these inline, one after another, in the same Parcel.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EpisodeV6(
    @SerializedName("no") val no: String,
    @SerializedName("title") val title: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "EpisodeV6(no=$no, title=$title)"
    }


    companion object CREATOR : Parcelable.Creator<EpisodeV6>{
        override fun createFromParcel(parcel: Parcel): EpisodeV6 {
            return EpisodeV6(
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EpisodeV6?> {
            return arrayOfNulls(size)
        }
    }

}
