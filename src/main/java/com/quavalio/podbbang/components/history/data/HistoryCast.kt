/*
 * Holds the id, title and image of a channel in a history record, read from JSON through Gson's
 * key mapping and passed between Android components as a Parcelable. writeToParcel and CastCreator
 * must use the same field order: id, title, image.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HistoryCast(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image")
    val image: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id is non-null, so the reader's !! on the first string holds for any parcel this method
        // wrote.
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(image)
    }

    class CastCreator : Parcelable.Creator<HistoryCast> {
        override fun createFromParcel(parcel: Parcel) = HistoryCast(
            id = parcel.readString()!!,
            title = parcel.readString(),
            image = parcel.readString()
        )

        override fun newArray(size: Int): Array<HistoryCast?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryCast> = CastCreator()
    }
}
