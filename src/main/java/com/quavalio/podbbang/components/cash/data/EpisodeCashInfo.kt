/*
 * Carries an episode's cash amount and a member's cash amount, plus an optional Error, from JSON
 * and across Parcels. Both sides of the Parcel code use the same layout: an int flag, the Error
 * record only when the flag is 1, then episodeCash and memberCash.
 */
package com.quavalio.podbbang.components.cash.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class EpisodeCashInfo(
    @SerializedName("error")
    val error: Error?,
    @SerializedName("episodeCash")
    val episodeCash: Int,
    @SerializedName("memberCash")
    val memberCash: Int
) : Parcelable {
    /**
     * A flag of 0 means no Error bytes follow, so the next two ints read are episodeCash and then
     * memberCash.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcelableCreator<Error>().createFromParcel(parcel) else null,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // The flag is needed because Error is written inline with no null marker of its own.
            if (error == null) {
                writeInt(0)
            } else {
                writeInt(1)
                error.writeToParcel(this, flags)
            }
            // Both values are Int, so swapping the write or read order would silently swap the two
            // amounts rather than fail.
            writeInt(episodeCash)
            writeInt(memberCash)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeCashInfo> = object : Parcelable.Creator<EpisodeCashInfo> {
            override fun createFromParcel(parcel: Parcel): EpisodeCashInfo {
                return EpisodeCashInfo(parcel)
            }

            override fun newArray(size: Int): Array<EpisodeCashInfo?> = arrayOfNulls(size)
        }
    }

}
