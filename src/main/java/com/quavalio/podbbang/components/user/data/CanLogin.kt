/*
 * Carries a login check result that Gson fills from the JSON keys named in the SerializedName
 * annotations, and lets it travel as a Parcel. writeToParcel writes one flag and two strings. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CanLogin(
    @SerializedName("canLogin")
    val canLogin: Boolean,

    @SerializedName("action")
    val action: String?,

    @SerializedName("message")
    val message: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean travels as an int, 1 for true and 0 for false. On reading, any nonzero value
        // becomes true.
        parcel.writeInt(if (canLogin) 1 else 0)
        parcel.writeString(action)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanLogin> = object : Parcelable.Creator<CanLogin> {
            override fun createFromParcel(parcel: Parcel): CanLogin {
                return CanLogin(parcel)
            }

            override fun newArray(size: Int): Array<CanLogin?> {
                return arrayOfNulls(size)
            }
        }
    }
}
