/*
 * Holds the paging counters offset, limit and totalCount from a Gson response, and parcels them as
 * three unlabeled ints.
 */
package com.quavalio.podbbang.components.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("offset") val offset: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("totalCount") val totalCount: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    class SummaryCreator : Parcelable.Creator<Summary> {
        override fun createFromParcel(source: Parcel): Summary =
            Summary(source.readInt(), source.readInt(), source.readInt())
        override fun newArray(size: Int): Array<Summary?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(offset)
        dest.writeInt(limit)
        dest.writeInt(totalCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Summary> = SummaryCreator()
    }
}
