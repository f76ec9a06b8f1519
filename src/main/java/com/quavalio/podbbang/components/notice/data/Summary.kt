/*
 * Wraps the total count reported for the notice list and parcels it as a single int. ServiceNotice
 * writes and reads it after its other fields.
 */
package com.quavalio.podbbang.components.notice.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("totalCount")
    val totalCount: Int
) : Parcelable {
    class SummaryParcelCreator : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            // The record holds nothing but the one int, so no order can go wrong here.
            return Summary(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Summary> = SummaryParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalCount)
    }
}
