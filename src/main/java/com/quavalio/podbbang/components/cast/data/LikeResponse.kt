/*
 * Carries an isLike flag and an Error object from JSON, and parcels them as an int flag followed
 * by the Error's own parcel form. The CREATOR companion reads the flag first and then rebuilds the
 * Error, so the two parts must stay in this order.
 */
package com.quavalio.podbbang.components.cast.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class LikeResponse(
    @SerializedName("isLike")
    val isLike: Boolean,
    @SerializedName("error")
    val error: Error
): Parcelable {

    override fun toString(): String {
        return "LikeResponse(isLike=$isLike, error=$error)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(if (isLike) 1 else 0)
        // isLike is stored as 1 or 0, and Error then appends its own fields to the same parcel.
        error.writeToParcel(this, flags)
    }

    companion object CREATOR : Parcelable.Creator<LikeResponse> {
        override fun createFromParcel(source: Parcel): LikeResponse = with(source) {
            LikeResponse(
                isLike = readInt() != 0,
                error = parcelableCreator<Error>().createFromParcel(this)
            )
        }

        override fun newArray(size: Int): Array<LikeResponse?> = arrayOfNulls(size)
    }
}
