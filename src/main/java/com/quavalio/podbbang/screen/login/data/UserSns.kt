/*
 * Describes an SNS account by type, auth id and an optional email, parceled as three strings in
 * declaration order. Unlike LoginSns, it carries an email that may be null, so hashing and reading
 * handle that field separately.
 */
package com.quavalio.podbbang.screen.login.data

import android.os.Parcel
import android.os.Parcelable

class UserSns (
    val snsType: String,
    val authId: String,
    val email: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSns) return false

        if (snsType != other.snsType) return false
        if (authId != other.authId) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        var result = snsType.hashCode()
        result = 31 * result + authId.hashCode()
        // A null email adds 0 here, so the value becomes 31 * result + 0 and type and id alone
        // decide the hash.
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserSns(snsType=$snsType, authId=$authId, email=$email)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(snsType)
            writeString(authId)
            writeString(email)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserSns> {
        override fun createFromParcel(parcel: Parcel): UserSns {
            return UserSns(
                snsType = parcel.readString()!!,
                authId = parcel.readString()!!,
                email = parcel.readString())
        }

        override fun newArray(size: Int): Array<UserSns?> {
            return arrayOfNulls(size)
        }
    }
}
