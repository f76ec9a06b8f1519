/*
 * Wraps an Android link string that may be null, so the reader passes readString's result through
 * with no !! check. Notification parcels it behind a presence flag.
 */
package com.quavalio.podbbang.components.notification.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("android")
    val android: String?
) : Parcelable {
    class LinkParcelCreator : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(parcel.readString())
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = LinkParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(android)
    }
}
