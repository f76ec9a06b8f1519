/*
 * Holds a review total count and total score, read from JSON by Gson and parcelled as two ints in
 * a fixed order.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Summary(

    // 리뷰 총 평가수
    @SerializedName("totalCount")
    val totalCount : Int,
    // 리뷰 총 평가 점수
    @SerializedName("totalScore")
    var totalScore : Int,
) : Parcelable {

    /**
     * Count is written before score, so createFromParcel must read them in that order; both are
     * plain ints, so a swap would go unnoticed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(totalCount)
            writeInt(totalScore)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            return Summary(
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }

}
