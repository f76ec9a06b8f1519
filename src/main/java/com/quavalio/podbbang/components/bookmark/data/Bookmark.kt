/*
 * Represents a bookmark at a number of seconds with an optional message. It is mapped from Gson
 * fields and parcelled by hand as a string, an int and a string.
 */
package com.quavalio.podbbang.components.bookmark.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Bookmark(
    @SerializedName("id") val id: String,
    @SerializedName("seconds") val seconds: Int,
    @SerializedName("message") val message: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    class BookmarkCreator : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(source: Parcel): Bookmark =
            Bookmark(source.readString()!!, source.readInt(), source.readString())
        override fun newArray(size: Int): Array<Bookmark?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(seconds)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()
    }
}
