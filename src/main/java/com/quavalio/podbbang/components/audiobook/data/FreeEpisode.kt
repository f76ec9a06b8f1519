/*
 * Wraps the optional id of a free trial episode, which Gson reads from the id key and which is
 * parceled as a single nullable string.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FreeEpisode(
    @SerializedName("id")
    val id: String?
) : Parcelable {
    /**
     * A null id hashes to 0; otherwise the hash is the id string's own hash.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FreeEpisode(id=$id)"
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
    )

    /**
     * writeString accepts null, so no presence flag is needed here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeEpisode> {
        override fun createFromParcel(parcel: Parcel): FreeEpisode {
            return FreeEpisode(parcel)
        }

        override fun newArray(size: Int): Array<FreeEpisode?> {
            return arrayOfNulls(size)
        }
    }
}
