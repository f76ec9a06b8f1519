/*
 * Groups up to three ImageDetail entries under the JSON keys center, left and right, and any of
 * them may be absent. In a parcel, each slot is a presence flag followed by the nested
 * ImageDetail's own fields. The Parcel constructor reads the slots back in the same center, left,
 * right order.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("center")
    var center: ImageDetail?,

    @SerializedName("left")
    var left: ImageDetail?,

    @SerializedName("right")
    var right: ImageDetail?
) : Parcelable {
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else ImageDetail.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else ImageDetail.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else ImageDetail.CREATOR.createFromParcel(source)
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The !! is needed even after the null check because Kotlin will not smart-cast a var
        // property. An absent slot writes only 0 and no ImageDetail fields.
        if (center == null) {
            writeInt(0)
        } else {
            writeInt(1)
            center!!.writeToParcel(dest, flags)
        }
        if (left == null) {
            writeInt(0)
        } else {
            writeInt(1)
            left!!.writeToParcel(dest, flags)
        }
        if (right == null) {
            writeInt(0)
        } else {
            writeInt(1)
            right!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(source: Parcel): Data = Data(source)
            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }
    }
}
