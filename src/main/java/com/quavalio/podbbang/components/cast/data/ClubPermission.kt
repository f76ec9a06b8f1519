/*
 * Holds the single canEnterRoom flag parsed by Gson and makes it Parcelable, writing the Boolean
 * as int 1 or 0 and reading any nonzero int back as true.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClubPermission(
    @SerializedName("canEnterRoom")
    val canEnterRoom: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Android rebuilds parcels through a static field named CREATOR, which naming the companion
     * CREATOR supplies.
     */
    companion object CREATOR : Parcelable.Creator<ClubPermission> {
        override fun newArray(size: Int): Array<ClubPermission?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ClubPermission {
            return ClubPermission(
                canEnterRoom = parcel.readInt() != 0,
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canEnterRoom) 1 else 0)
    }
}
