/*
 * Wraps a Gson-mapped Error found under the "error" key. It parcels the Error by delegating to
 * Error's own Parcelable code and adds no bytes of its own.
 */
package com.quavalio.podbbang.components.base

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class ErrorResponse(
    @SerializedName("error") val error: Error
) : Parcelable {

    override fun describeContents(): Int = 0

    class ErrorResponseCreator : Parcelable.Creator<ErrorResponse> {
        override fun createFromParcel(source: Parcel): ErrorResponse =
            ErrorResponse(parcelableCreator<Error>().createFromParcel(source))
        override fun newArray(size: Int): Array<ErrorResponse?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        error.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResponse> = ErrorResponseCreator()
    }
}
