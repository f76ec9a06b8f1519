/*
 * Holds three non-null strings, loginType, token and tokenType, mapped by Gson and parcelled in
 * that fixed order. CanLoginError reads this type back through its companion CREATOR.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SignInResponse(
    @SerializedName("loginType")
    val loginType: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("tokenType")
    val tokenType: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loginType)
        parcel.writeString(token)
        parcel.writeString(tokenType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignInResponse> {
        override fun createFromParcel(parcel: Parcel): SignInResponse {
            return SignInResponse(parcel)
        }

        override fun newArray(size: Int): Array<SignInResponse?> {
            return arrayOfNulls(size)
        }
    }
}
