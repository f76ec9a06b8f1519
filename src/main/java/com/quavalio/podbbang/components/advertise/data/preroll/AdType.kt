/*
 * Holds an ad's product type, fill type and duration in seconds, which defaults to 15. Gson parses
 * it, and it is parcelled as two strings followed by one int.
 */
package com.quavalio.podbbang.components.advertise.data.preroll

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdType (
    @SerializedName("productType") val productType: String = "",
    @SerializedName("fillType") val fillType: String = "",
    @SerializedName("duration") val duration: Int = 15
) : Parcelable {
    /**
     * Order matches writeToParcel. Both !! rely on non-null strings having been written, which
     * holds because the declared fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productType)
        parcel.writeString(fillType)
        parcel.writeInt(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdType> {
        override fun createFromParcel(parcel: Parcel): AdType {
            return AdType(parcel)
        }

        override fun newArray(size: Int): Array<AdType?> {
            return arrayOfNulls(size)
        }
    }

}
