/*
 * Holds the non-null refCode string mapped from the "refCode" JSON key and parcels it as a single
 * string.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Referral(
    @SerializedName("refCode")
    val refCode: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(refCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Referral> = object : Parcelable.Creator<Referral> {
            override fun createFromParcel(parcel: Parcel): Referral {
                return Referral(parcel)
            }

            override fun newArray(size: Int): Array<Referral?> {
                return arrayOfNulls(size)
            }
        }
    }
}
