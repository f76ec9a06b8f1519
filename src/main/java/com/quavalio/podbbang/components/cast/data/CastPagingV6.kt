/*
 * Wraps a list of CastV6 taken from the JSON key casts, defaulting to an empty list when the
 * Kotlin constructor gets no argument. It is parcelled as a count followed by each cast written
 * inline.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CastPagingV6(
    @SerializedName("casts")
    val casts: List<CastV6> = emptyList()
) : Parcelable {
    /**
     * Reads the count, then that many CastV6 through its CREATOR; a count of 0 gives an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<CastV6>().apply {
            repeat(parcel.readInt()) {
                add(CastV6.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // The size must come before the entries, since the reader learns from it how many
            // records to take.
            writeInt(casts.size)
            casts.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CastPagingV6> = object : Parcelable.Creator<CastPagingV6> {
            override fun createFromParcel(parcel: Parcel): CastPagingV6 {
                return CastPagingV6(parcel)
            }

            override fun newArray(size: Int): Array<CastPagingV6?> = arrayOfNulls(size)
        }
    }
}
