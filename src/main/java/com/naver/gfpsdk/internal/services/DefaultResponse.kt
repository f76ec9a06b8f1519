/*
 * Holds an unparsed response body and makes it Parcelable by writing and reading that single
 * string.
 */
package com.naver.gfpsdk.internal.services

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * [DefaultResponse] is used in [BaseCaller]'s unmarshalResponseBody.
 *
 * @see BaseCaller.unmarshalResponseBody
 */
@Keep
data class DefaultResponse(val rawBody: String):Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawBody)
    }

    companion object CREATOR : Parcelable.Creator<DefaultResponse> {
        /**
         * The !! turns a null read from the parcel into a NullPointerException rather than a
         * response with a null body.
         */
        override fun createFromParcel(parcel: Parcel) = DefaultResponse(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DefaultResponse>(size)
    }
}
