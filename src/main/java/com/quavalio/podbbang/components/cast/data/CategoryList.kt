/*
 * Wraps the "data" array of Category items from JSON and parcels it as a count followed by each
 * item's own parcel form. The Parcel constructor reads the items back through Category.CREATOR in
 * the same order.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryList<T>(
    @SerializedName("data")
    val data: List<Category> = listOf()
): Parcelable {
    /**
     * Reads the count first and then exactly that many Category items, so a count of 0 yields an
     * empty list.
     */
    constructor(source: Parcel): this(
        data = mutableListOf<Category>().apply {
            val size = source.readInt()
            for (i in 0 until size) {
                add(Category.CREATOR.createFromParcel(source))
            }
        },
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        val data = data
        // The size is written before the items so the Parcel constructor knows how many to read.
        // For example, two items are written as 2, then item one, then item two.
        writeInt(data.size)
        data.forEach { it.writeToParcel(this, flags) }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryList<*>> {
            override fun createFromParcel(source: Parcel): CategoryList<*> = CategoryList<Any>(source)

            override fun newArray(size: Int): Array<CategoryList<*>?> = arrayOfNulls(size)
        }
    }
}
