/*
 * Wraps a Twitter user id and OAuth token as a Parcelable value. The constructor parameters are
 * copied into camel-case properties. Equality, hashing and parceling all use those two properties
 * in the same order.
 */
package com.quavalio.podbbang.screen.login.data

import android.os.Parcel
import android.os.Parcelable

class TwitterData(user_id: String, oauth_token: String): Parcelable {

    val userId: String = user_id
    val oauthToken: String = oauth_token

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TwitterData) return false

        if (userId != other.userId) return false
        if (oauthToken != other.oauthToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + oauthToken.hashCode()
        return result
    }

    override fun toString(): String {
        // The labels keep the constructor parameter names, while the values come from the renamed
        // properties.
        return "TwitterData(user_id=$userId, oauth_token=$oauthToken)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(userId)
            writeString(oauthToken)
        }
    }

    companion object CREATOR : Parcelable.Creator<TwitterData> {
        override fun createFromParcel(parcel: Parcel): TwitterData {
            // Reads userId and then oauthToken, matching writeToParcel. A null string in either
            // slot throws at the !!.
            return TwitterData(
                user_id = parcel.readString()!!,
                oauth_token = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TwitterData?> {
            return arrayOfNulls(size)
        }
    }
}
