/*
 * Wraps the Data object found under the JSON key data so that it can be parcelled.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageDetailPaging(
    @SerializedName("data")
    val data: Data
) : Parcelable {
    constructor(source: Parcel) : this(
        Data.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    /**
     * Writes no marker of its own, only Data's flagged slots, so the Parcel constructor can hand
     * the parcel straight to Data.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageDetailPaging> =
            object : Parcelable.Creator<ImageDetailPaging> {
                override fun createFromParcel(source: Parcel): ImageDetailPaging =
                    ImageDetailPaging(source)

                override fun newArray(size: Int): Array<ImageDetailPaging?> = arrayOfNulls(size)
            }
    }
}
