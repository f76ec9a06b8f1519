/*
 * Holds one preroll image log entry with Gson key names and passes it between Android components
 * as a Parcelable, writing and reading its four strings in one fixed order.
 */
package com.quavalio.podbbang.components.message.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PrerollImageLog(
    @SerializedName("position") val position : String,
    @SerializedName("adNo") val adNo : String,
    @SerializedName("castNo") val castNo : String,
    @SerializedName("episodeNo") val episodeNo : String?): Parcelable {


    class ParcelCreator : Parcelable.Creator<PrerollImageLog> {
        override fun createFromParcel(parcel: Parcel): PrerollImageLog {
            // Reads the fields in the same order writeToParcel writes them. The first three are
            // non-null, so a null in their slot throws at the !! check, while episodeNo may stay
            // null.
            return PrerollImageLog(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<PrerollImageLog?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(adNo)
        parcel.writeString(castNo)
        parcel.writeString(episodeNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrerollImageLog> =
            ParcelCreator()
    }
}
