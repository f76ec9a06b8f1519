/*
 * Holds an optional error and an optional sign-in token that Gson fills from the "error" and
 * "userToken" keys, and parcels the pair. For each field in turn, error first and then userToken,
 * writeToParcel and the Parcel constructor handle a presence int and then, only when the field is
 * present, the nested object's own parcel data.
 */
package com.quavalio.podbbang.components.user.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.ErrorType

data class CanLoginError(
    @SerializedName("error")
    val error: ErrorType?,

    @SerializedName("userToken")
    val userToken: SignInResponse?
) : Parcelable {
    // Each nullable field is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<ErrorType>().createFromParcel(parcel),
        if (parcel.readInt() != 0) SignInResponse.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the flag before the nested data lets the reader skip the creator call for a null
        // error. For example, a null error with a token present writes 0, then 1, then the token's
        // three strings.
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
        if (userToken == null) {
            parcel.writeInt(0)
            // Returning right after the 0 flag leaves no further data in the parcel for a null
            // token.
            return
        }
        parcel.writeInt(1)
        userToken.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanLoginError> = object : Parcelable.Creator<CanLoginError> {
            override fun createFromParcel(parcel: Parcel): CanLoginError {
                return CanLoginError(parcel)
            }

            override fun newArray(size: Int): Array<CanLoginError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
