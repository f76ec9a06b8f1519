/*
 * Holds a single id string parsed by Gson and parcels it as one string.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Playlist(
    @SerializedName("id") val id: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Playlist(id=$id)"
    }


    companion object CREATOR : Parcelable.Creator<Playlist> {
        override fun createFromParcel(parcel: Parcel): Playlist {
            // The !! relies on writeToParcel having written the non-null id; reading a null here
            // throws instead of building a Playlist with a null id.
            return Playlist(
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }


}
