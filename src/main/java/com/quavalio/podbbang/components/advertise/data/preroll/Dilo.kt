/*
 * Carries the playback details of a preroll through a Parcel: total duration and skip offset,
 * advertiser and campaign names, product and fill types, duration, and two flags. It has no Gson
 * annotations, so it is built in code rather than parsed from JSON.
 */
package com.quavalio.podbbang.components.advertise.data.preroll

import android.os.Parcel
import android.os.Parcelable

data class Dilo (
    val totalDuration: Long = 0L,
    val skipOffset: Long = 0L,
    val advertiserName: String? = null,
    val campaignName: String? = null,
    val hasCompanion: Boolean = false,
    val productType: String? = null,
    val fillType: String? = null,
    val duration: Int = 0,
    val canSkip: Boolean = false,
) : Parcelable {
    /**
     * Reads two longs, two strings, an int flag, two strings, an int and an int flag, in the same
     * order writeToParcel uses. Any nonzero flag reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(totalDuration)
        parcel.writeLong(skipOffset)
        parcel.writeString(advertiserName)
        parcel.writeString(campaignName)
        // Parcel has no boolean writer used here, so the flag becomes an int. For example, true is
        // written as 1 and read back as true.
        parcel.writeInt(if (hasCompanion) 1 else 0)
        parcel.writeString(productType)
        parcel.writeString(fillType)
        parcel.writeInt(duration)
        parcel.writeInt(if (canSkip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dilo> {
        override fun createFromParcel(parcel: Parcel): Dilo {
            return Dilo(parcel)
        }

        override fun newArray(size: Int): Array<Dilo?> {
            return arrayOfNulls(size)
        }
    }
}
