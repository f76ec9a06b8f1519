/*
 * Holds the values under the JSON keys method, cash, remainsForFree and dayForFree and parcels
 * them one by one. createFromParcel reads them in exactly the order writeToParcel writes them, so
 * adding or reordering a field means changing both methods.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EpisodePay (
    @SerializedName("method") var method: String?,
    @SerializedName("cash") var cash: Long,
    @SerializedName("remainsForFree") var remainsForFree: String?,
    @SerializedName("dayForFree") var dayForFree: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three strings may be null, and writeString and readString carry null through the
        // round trip.
        parcel.writeString(method)
        parcel.writeLong(cash)
        parcel.writeString(remainsForFree)
        parcel.writeString(dayForFree)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpisodePay> {
        override fun createFromParcel(parcel: Parcel): EpisodePay {
            return EpisodePay(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EpisodePay?> {
            return arrayOfNulls(size)
        }
    }
}
