/*
 * Carries the total number of history records as a single Parcelable int, mapped from the
 * totalCount JSON key. HistoryPaging writes it only after a presence marker of 1, and
 * SummaryCreator reads that one int back.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Summary (
    @SerializedName("totalCount")
    val totalCount: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalCount)
    }

    class SummaryCreator : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel) = Summary(
            totalCount = parcel.readInt()
        )

        override fun newArray(size: Int): Array<Summary?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Summary> = SummaryCreator()
    }
}
