/*
 * Carries the total result count given under "summary" and parcels it as a single int.
 * CategoryPaging writes and reads it right after its cast list.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategorySummary(
    @SerializedName("totalCount")
    val totalCount: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(totalCount)
    }

    companion object CREATOR : Parcelable.Creator<CategorySummary> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Reads back the one int that writeToParcel wrote, so a total of 37 round-trips as 37.
            // The return type is inferred from this constructor call.
            CategorySummary(readInt())
        }

        override fun newArray(size: Int): Array<CategorySummary?> = arrayOfNulls(size)
    }
}
