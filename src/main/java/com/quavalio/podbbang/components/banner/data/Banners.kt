/*
 * Holds a list of banners and parcels it by hand as a count followed by each banner's own fields.
 */
package com.quavalio.podbbang.components.banner.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Banners(
    @SerializedName("banners")
    val banners : List<Banner> = listOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many banners to read; an empty list writes
        // only 0.
        dest.writeInt(banners.size)
        banners.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Banners> {
        override fun createFromParcel(parcel: Parcel): Banners {
            // Reads the count, then calls Banner's creator that many times; a prefix of 2 reads
            // two consecutive banners.
            val noSize: Int = parcel.readInt()
            val list  = ArrayList<Banner>(noSize)

            for (i in 0 until noSize) {
                list.add(Banner.CREATOR.createFromParcel(parcel))
            }
            return Banners(list)
        }

        override fun newArray(size: Int): Array<Banners?> {
            return arrayOfNulls(size)
        }
    }

}
