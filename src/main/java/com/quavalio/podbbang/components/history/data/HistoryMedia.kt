/*
 * Holds an episode's media URL, type, duration text, length and saved play position, mapped from
 * JSON through Gson and made Parcelable. All fields are non-null, so the parcel has no presence
 * markers, only three strings, a long and an int, read back in the same order.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HistoryMedia(
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("length")
    val length: Long,
    @SerializedName("playSeconds")
    val playSeconds: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type)
        dest.writeString(duration)
        // length is written as a long and playSeconds as an int, and reading either one at the
        // other width would shift every later value.
        dest.writeLong(length)
        dest.writeInt(playSeconds)
    }

    class MediaCreator : Parcelable.Creator<HistoryMedia> {
        override fun createFromParcel(parcel: Parcel) = HistoryMedia(
            url = parcel.readString()!!,
            type = parcel.readString()!!,
            duration = parcel.readString()!!,
            length = parcel.readLong(),
            playSeconds = parcel.readInt()
        )

        override fun newArray(size: Int): Array<HistoryMedia?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryMedia> = MediaCreator()
    }
}
