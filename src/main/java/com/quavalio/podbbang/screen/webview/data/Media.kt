/*
 * Carries one media item that Gson fills from the JSON keys in the SerializedName annotations and
 * that can be passed between Android components as a Parcel. writeToParcel and
 * MediaCreator.createFromParcel must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.quavalio.podbbang.screen.webview.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("id") val id: String,
    @SerializedName("title") var title: String,
    @SerializedName("artist") val artist: String,
    @SerializedName("coverImage") val coverImage: String,
    @SerializedName("type") val type: String,
    @SerializedName("source") val source: String,
    @SerializedName("scheme") val scheme: String?,
    @SerializedName("duration") private val duration: String?
): Parcelable {

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(coverImage)
        dest.writeString(type)
        dest.writeString(source)
        dest.writeString(scheme)
        dest.writeString(duration)
    }


    class MediaCreator: Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            // The first six values are asserted non-null, so a Parcel with null in any of them
            // throws; scheme and duration may stay null.
            return Media(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = MediaCreator()
    }
}
