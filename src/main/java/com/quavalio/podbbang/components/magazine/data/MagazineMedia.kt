/*
 * Holds an episode's media url and duration as two strings. writeToParcel writes url then
 * duration, and createFromParcel reads them back in that order, throwing through !! if either slot
 * holds null.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MagazineMedia (
    @SerializedName("url")
    val url:String,
    @SerializedName("duration")
    val duration: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MagazineMedia> {
        override fun createFromParcel(parcel: Parcel): MagazineMedia {
            return MagazineMedia(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MagazineMedia?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeString(url)
        this.writeString(duration)
    }


}
