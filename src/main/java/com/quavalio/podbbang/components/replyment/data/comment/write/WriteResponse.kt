/*
 * Models the reply to a comment write as a comment number plus an Error, both filled by Gson and
 * parceled in that order.
 */
package com.quavalio.podbbang.components.replyment.data.comment.write

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class WriteResponse(
    @SerializedName("commentNo")
    val commentNo: String,
    @SerializedName("error")
    val error: Error
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commentNo)
        // Error's fields are written inline right after the comment number, with no flag or length
        // before them.
        error.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = WriteResponseCreator()
    }

    class WriteResponseCreator : Parcelable.Creator<WriteResponse> {
        /**
         * parcelableCreator from kotlinx.parcelize returns Error's Parcelable.Creator, which must
         * consume exactly what Error.writeToParcel wrote at this position.
         */
        override fun createFromParcel(parcel: Parcel) = WriteResponse(
            parcel.readString()!!,
            parcelableCreator<Error>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<WriteResponse?> {
            return arrayOfNulls(size)
        }

    }
}
