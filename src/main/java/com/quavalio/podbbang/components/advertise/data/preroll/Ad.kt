/*
 * Holds one preroll ad entry, filled by Gson from the JSON keys named in each SerializedName, and
 * lets it travel inside an Android Parcel. The Parcel constructor reads values in exactly the
 * order that writeToParcel writes them: nine strings, then an int marker that says whether an
 * AdType follows. A nested AdType is written inline by its own writeToParcel and read back through
 * AdType.CREATOR.
 */
package com.quavalio.podbbang.components.advertise.data.preroll

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ad (
    @SerializedName("no") val no : String? = null,
    @SerializedName("media") val media: String? = null,
    @SerializedName("mediaType") val mediaType: String? = null,
    @SerializedName("downloadMedia") val downloadMedia: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("skip") val skip: String = "N",
    @SerializedName("sdk") val sdk: String? = null,
    @SerializedName("adType") val adType: AdType? = null,
): Parcelable {
    /**
     * Reads must mirror the write order exactly. The !! on skip relies on a non-null string having
     * been written in that slot. An adType marker of 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        if(parcel.readInt() != 0) AdType.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeString(media)
        parcel.writeString(mediaType)
        parcel.writeString(downloadMedia)
        parcel.writeString(link)
        parcel.writeString(img)
        parcel.writeString(company)
        parcel.writeString(skip)
        parcel.writeString(sdk)
        // A 0 or 1 marker tells the reader whether to call AdType.CREATOR. For example, a null
        // adType writes the single int 0 and nothing more.
        if(adType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            adType.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery and Preroll's constructor can
     * find this factory.
     */
    companion object CREATOR : Parcelable.Creator<Ad> {
        override fun createFromParcel(parcel: Parcel): Ad {
            return Ad(parcel)
        }

        override fun newArray(size: Int): Array<Ad?> {
            return arrayOfNulls(size)
        }
    }
}
