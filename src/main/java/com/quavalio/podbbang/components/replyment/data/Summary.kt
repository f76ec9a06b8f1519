/*
 * Keeps the list_count and total_count numbers that come with a page of images, and parcels them
 * as two ints.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("list_count")
    val listCount: Int,

    @SerializedName("total_count")
    val totalCount: Int
) : Parcelable {
    /**
     * Both slots are ints with listCount first. If only one side were reordered, the counts would
     * be swapped with no error.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(listCount)
        writeInt(totalCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Summary> = object : Parcelable.Creator<Summary> {
            override fun createFromParcel(source: Parcel): Summary = Summary(source)
            override fun newArray(size: Int): Array<Summary?> = arrayOfNulls(size)
        }
    }
}
