/*
 * A notification entry with text fields, a read flag and an optional Link, mapped from JSON and
 * made Parcelable. The writer emits six strings, an int for isRead, then a presence int and, only
 * when that int is 1, the Link's own data. NotificationParcelCreator reads the same sequence.
 */
package com.quavalio.podbbang.components.notification.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("createdAtText")
    val createdAtText: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("isRead")
    val isRead: Boolean,
    @SerializedName("link")
    val link: Link?
) : Parcelable {
    class NotificationParcelCreator : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            return Notification(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { if (it == 0) false else true },
            parcel.readInt().let { if (it == 0) null else Link.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = NotificationParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(createdAt)
        dest.writeString(createdAtText)
        dest.writeString(image)
        dest.writeInt(if (isRead) 1 else 0)
        // The flag lets the reader tell an absent link from a present one. With link null the
        // record ends right after the 0.
        if (link == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            link.writeToParcel(dest,flags)
        }
    }
}
