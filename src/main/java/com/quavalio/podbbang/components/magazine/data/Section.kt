/*
 * Holds one magazine section, parsed by Gson and passed between Android components as a
 * Parcelable, that may point to a magazine, a playlist episode, both or neither. writeToParcel and
 * CREATOR share one field order, and each nullable nested object is prefixed with a 1 or 0 flag.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("id") val id: String,
    @SerializedName("magazine") val magazine: Magazine?,
    @SerializedName("playlist") val playlist: MagazineEpisode?,
    @SerializedName("title") val title: String,
    @SerializedName("image") val image: String?
    ):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // A 1 flag is followed by the magazine's own parcel data. A 0 means nothing follows,
            // and the reader yields null.
            if (magazine != null) {
                writeInt(1)
                magazine.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            if (playlist != null) {
                writeInt(1)
                playlist.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeString(title)
            writeString(image)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                return with(parcel) {
                    // Arguments are evaluated top to bottom, which matches the write order. The !!
                    // on id and title throws if a null string is read.
                    Section(
                        id = readString()!!,
                        magazine = if (readInt() != 0) Magazine.CREATOR.createFromParcel(this) else null,
                        playlist = if (readInt() != 0) MagazineEpisode.CREATOR.createFromParcel(this) else null,
                        title = readString()!!,
                        image = readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }
}
