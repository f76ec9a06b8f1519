/*
 * Holds user profile fields as Gson maps them from JSON, with id required and the other nine
 * values as nullable strings, and passes them through a Parcel as ten strings. writeToParcel and
 * the Parcel constructor both walk the fields in declaration order, id first and token last. They
 * must stay aligned, because the parcel holds no field names.
 */
package com.quavalio.podbbang.components.user.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id : String,
    @SerializedName("nickname")
    val nickname : String?,
    @SerializedName("picture")
    val picture : String?,
    @SerializedName("pictureColor")
    val pictureColor : String?,
    @SerializedName("birthdayYear")
    val birthdayYear : String?,
    @SerializedName("isAdult")
    val isAdult: String?,
    @SerializedName("isCertified")
    val isCertified : String?,
    @SerializedName("phone")
    val phone : String?,
    @SerializedName("gender")
    val gender : String?,
    @SerializedName("token")
    val token : String?

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nickname)
        parcel.writeString(picture)
        parcel.writeString(pictureColor)
        parcel.writeString(birthdayYear)
        parcel.writeString(isAdult)
        parcel.writeString(isCertified)
        parcel.writeString(phone)
        parcel.writeString(gender)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * As in SignInResponse, the companion object itself is CREATOR, and createFromParcel just
     * hands off to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
