/*
 * Describes a preroll: an optional Ad plus skip and success second counts and a productType, all
 * read from JSON. It also holds castId, episodeId and navigationPosition, which are mutable and
 * have no SerializedName, and an optional Dilo. Each nullable nested value is written after a
 * presence int, and the Parcel constructor reads in the same sequence.
 */
package com.quavalio.podbbang.components.advertise.data.preroll

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Preroll(
    @SerializedName("ad") val ad: Ad? = null,
    @SerializedName("skipSeconds") val skipSeconds: Int = 0,
    @SerializedName("successSeconds") val successSeconds: Int = 0,
    @SerializedName("productType") val productType: String? = null,
    var castId: String? = null,
    var episodeId: String? = null,
    val dilo: Dilo? = null,
    var navigationPosition: Int? = null
) : Parcelable {
    /**
     * Each nullable value is read only if its preceding marker is nonzero. For example,
     * navigationPosition 3 is written as 1 then 3 and reads back as 3, while null is written as
     * just 0.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() != 0) Ad.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) Dilo.CREATOR.createFromParcel(parcel) else null,
        if(parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(ad == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            ad.writeToParcel(parcel, flags)
        }
        parcel.writeInt(skipSeconds)
        parcel.writeInt(successSeconds)
        parcel.writeString(productType)
        parcel.writeString(castId)
        parcel.writeString(episodeId)
        if(dilo == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            dilo.writeToParcel(parcel, flags)
        }
        // The var is copied into a local because Kotlin will not smart cast a mutable property,
        // and the local lets the write below treat it as Int.
        val position = navigationPosition
        if(position == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Preroll> {
        override fun createFromParcel(parcel: Parcel): Preroll {
            return Preroll(parcel)
        }

        override fun newArray(size: Int): Array<Preroll?> {
            return arrayOfNulls(size)
        }
    }
}
