/*
 * Carries a Gson-parsed "total" count and moves it through Android Parcels as a single Int.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CountsResponse(
    @SerializedName("total")
    val total: Int
): Parcelable { companion object { @JvmField val CREATOR: Parcelable.Creator<CountsResponse> = ParcelCreator() }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(total) }

    class ParcelCreator : Parcelable.Creator<CountsResponse> {
        /**
         * Reads back the one Int that writeToParcel wrote; any new field must be written and read
         * in the same order.
         */
        override fun createFromParcel(parcel: Parcel) = CountsResponse(parcel.readInt())
        override fun newArray(size: Int): Array<CountsResponse?> { return arrayOfNulls(size) }
    }
}
