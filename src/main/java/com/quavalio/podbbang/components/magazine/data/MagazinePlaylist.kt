/*
 * Describes a magazine playlist with its parent Magazine, display text, two flags and a nested
 * credit table, filled by Gson and passed as a Parcelable. writeToParcel and the nested creator
 * walk the fields in one fixed order, embedding the Magazine's own parcel data right after the id.
 * Booleans become ints, and the credit table is written as a presence flag, a row count and, for
 * each row, a column count and its strings.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MagazinePlaylist(
    @SerializedName("id")
    val id: String,
    @SerializedName("magazine")
    val magazine: Magazine,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("canFeedback")
    val canFeedback: Boolean,
    @SerializedName("canSupport")
    val canSupport: Boolean,
    @SerializedName("credit")
    val credit: ArrayList<ArrayList<String>>?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("bgColor")
    val bgColor: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagazinePlaylist> = MagazinePlaylistCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // The magazine is written inline with no presence flag, and the reader calls
            // Magazine.CREATOR at the same position.
            magazine.writeToParcel(parcel, 0)
            writeString(title)
            writeString(description)
            writeString(image)
            // Booleans are stored as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (canFeedback) 1 else 0)
            writeInt(if (canSupport) 1 else 0)
            // Example: credit [["a","b"],["c"]] is written as 1, 2, 2, "a", "b", 1, "c".
            when (credit) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(credit.size)
                    credit.forEach {
                        writeInt(it.size)
                        it.forEach {
                            writeString(it)
                        }
                    }
                }
            }
            // These two strings come after the credit block, so they are read back correctly only
            // if the whole table was written and read in step.
            writeString(updatedAt)
            writeString(bgColor)
        }
    }

    class MagazinePlaylistCreator : Parcelable.Creator<MagazinePlaylist> {
        override fun newArray(size: Int) = arrayOfNulls<MagazinePlaylist>(size)

        /**
         * The cast of each row from ArrayList<String?> to ArrayList<String> is unchecked, and this
         * annotation silences that warning.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MagazinePlaylist(
                readString()!!,
                Magazine.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                readString(),
                readInt() != 0,
                readInt() != 0,
                when (readInt()) {
                    0 -> null
                    else -> {
                        val credit = arrayListOf<ArrayList<String>>()
                        // The outer repeat reads the row count and the inner repeat reads each
                        // row's column count, mirroring the nested forEach in writeToParcel.
                        repeat(parcel.readInt()) {
                            // Strings are kept as read, nulls included.
                            val tempArrayList = arrayListOf<String?>()
                            repeat(parcel.readInt()) {
                                tempArrayList.add(parcel.readString())
                            }
                            credit.add(tempArrayList as ArrayList<String>)
                        }
                        credit
                    }
                },
                readString(),
                readString()
            )
        }
    }
}
