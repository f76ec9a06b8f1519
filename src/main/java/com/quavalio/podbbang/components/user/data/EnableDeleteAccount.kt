/*
 * Pairs a canWithdraw flag with an optional DisableDeleteAccount reason, both read by Gson from
 * JSON, and parcels them as one flat run of ints. The run is the canWithdraw int, then a presence
 * flag, then the reason's two ints only when reason is present.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EnableDeleteAccount(
    @SerializedName("canWithdraw")
    val canWithdraw: Boolean,

    @SerializedName("reason")
    val reason: DisableDeleteAccount?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else DisableDeleteAccount.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canWithdraw) 1 else 0)
        if (reason == null) {
            parcel.writeInt(0)
            // For example, canWithdraw true with no reason writes just 1, 0. With a reason of
            // (true, false), it writes 1, 1, 1, 0.
            return
        }
        parcel.writeInt(1)
        reason.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnableDeleteAccount> =
            object : Parcelable.Creator<EnableDeleteAccount> {
                override fun createFromParcel(parcel: Parcel): EnableDeleteAccount {
                    return EnableDeleteAccount(parcel)
                }

                override fun newArray(size: Int): Array<EnableDeleteAccount?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
