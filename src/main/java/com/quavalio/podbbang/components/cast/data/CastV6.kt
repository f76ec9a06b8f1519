package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CastV6(
    @SerializedName("no")
    val no: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("adminNos")
    val adminNos: List<String>,
    @SerializedName("type")
    val type: String? = null
) : Parcelable {
    /**
     * Reads no, title, adminNos and type in write order. createStringArrayList gives null only for a
     * null written list, and adminNos is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(no)
            writeString(title)
            // adminNos is written here as well, so it survives a parcel round trip.
            writeStringList(adminNos)
            writeString(type)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CastV6> = object : Parcelable.Creator<CastV6> {
            override fun createFromParcel(parcel: Parcel): CastV6 {
                return CastV6(parcel)
            }

            override fun newArray(size: Int): Array<CastV6?> = arrayOfNulls(size)
        }
    }
}
