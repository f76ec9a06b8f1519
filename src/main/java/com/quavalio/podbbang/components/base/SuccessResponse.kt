/*
 * Carries an Int success code and a message from a Gson response, and parcels them as one int
 * followed by one string.
 */
package com.quavalio.podbbang.components.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("success") val success: Int,
    @SerializedName("successMessage") val successMessage: String
) : Parcelable {

    override fun describeContents(): Int = 0

    class SuccessResponseCreator : Parcelable.Creator<SuccessResponse> {
        override fun createFromParcel(source: Parcel): SuccessResponse =
            SuccessResponse(source.readInt(), source.readString()!!)
        override fun newArray(size: Int): Array<SuccessResponse?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(success)
        dest.writeString(successMessage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessResponse> = SuccessResponseCreator()
    }
}
