/*
 * Wraps two Gson-mapped Boolean flags, isManager and isMagazineSubscribed, in a Parcelable.
 * Through its CREATOR, it is also read back as nested data inside EnableDeleteAccount's parcel.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DisableDeleteAccount(
    @SerializedName("isManager")
    val isManager: Boolean,

    @SerializedName("isMagazineSubscribed")
    val isMagazineSubscribed: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Two ints are written, isManager and then isMagazineSubscribed, with 1 for true and 0 for
        // false. The constructor reads them in the same order, so swapping either side mixes up
        // the two flags.
        parcel.writeInt(if (isManager) 1 else 0)
        parcel.writeInt(if (isMagazineSubscribed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisableDeleteAccount> =
            object : Parcelable.Creator<DisableDeleteAccount> {
                override fun createFromParcel(parcel: Parcel): DisableDeleteAccount {
                    return DisableDeleteAccount(parcel)
                }

                override fun newArray(size: Int): Array<DisableDeleteAccount?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
