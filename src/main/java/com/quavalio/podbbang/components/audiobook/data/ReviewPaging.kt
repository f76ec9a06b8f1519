/*
 * Bundles one page of audiobook reviews with a Summary, both required. It parcels them as a review
 * count, then the reviews in order, then the summary, which is read back through its CREATOR.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReviewPaging(
    @SerializedName("data")
    val data: List<AudioBookReview>,
    @SerializedName("summary")
    val summary: Summary
) : Parcelable {
    /**
     * No presence flag precedes the list, so a count of 0 yields an empty list. A count of 3 reads
     * three reviews before the Summary begins.
     */
    constructor(parcel: Parcel) : this(
        parcel.let {
            val list = arrayListOf<AudioBookReview>()
            repeat (parcel.readInt()) {
                list.add(
                    AudioBookReview.CREATOR.createFromParcel(parcel)
                )
            }
            list
        },
        Summary.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, flags)
        }
        summary.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewPaging> {
        override fun createFromParcel(parcel: Parcel): ReviewPaging {
            return ReviewPaging(parcel)
        }

        override fun newArray(size: Int): Array<ReviewPaging?> {
            return arrayOfNulls(size)
        }
    }
}
