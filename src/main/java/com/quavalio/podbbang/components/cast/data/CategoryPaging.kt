/*
 * Holds one page of CategoryCast results together with a CategorySummary carrying the total count.
 * It parcels them as the list size, then each cast, then the summary. createFromParcel in the
 * CREATOR companion reads the same three parts in that order and hands each element to its own
 * Creator.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryPaging(
    @SerializedName("data")
    var data: List<CategoryCast>,
    @SerializedName("summary")
    var summary: CategorySummary
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        val data = data
        writeInt(data.size)
        data.forEach { it.writeToParcel(this, flags) }
        // The summary goes last, after all casts, so the reader reaches it only after it has
        // consumed the counted list.
        summary.writeToParcel(this, flags)
    }

    companion object CREATOR : Parcelable.Creator<CategoryPaging> {
        override fun createFromParcel(source: Parcel): CategoryPaging = with(source) {
            CategoryPaging(
                data = mutableListOf<CategoryCast>().apply {
                    val size = readInt()
                    // repeat(size) reads exactly the written count. With a size of 0 the list
                    // stays empty, and the next int read belongs to the summary.
                    repeat(size) { add(CategoryCast.CREATOR.createFromParcel(source)) }
                },
                summary = CategorySummary.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<CategoryPaging?> = arrayOfNulls(size)
    }
}
