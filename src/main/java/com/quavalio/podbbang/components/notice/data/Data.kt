/*
 * Holds one notice item mapped from JSON keys by Gson and carries it in an Android Parcel.
 * writeToParcel and DataParcelCreator must agree on field order, and ServiceNotice uses the
 * CREATOR field to rebuild each item.
 */
package com.quavalio.podbbang.components.notice.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("content")
    val content: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("views")
    val views: Int
) : Parcelable {
    class DataParcelCreator : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            // Reads in the same order writeToParcel wrote: content, createdAt, id, title, views.
            // Any string read back as null makes the !! check throw.
            return Data(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = DataParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(createdAt)
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(views)
    }
}
