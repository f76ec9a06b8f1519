/*
 * Holds an email and password pair as a Parcelable value, with equality and hash built from both
 * fields. It is nested inside LoginAfterCertify's parcel, so its two writeString calls must match
 * the two reads in CREATOR, in the same order.
 */
package com.quavalio.podbbang.screen.login.data

import android.os.Parcel
import android.os.Parcelable

class LoginEmail(
    val email: String,
    val password: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginEmail) return false

        if (email != other.email) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginEmail(email=$email, password=$password)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(email)
            writeString(password)
        }
    }
    companion object CREATOR : Parcelable.Creator<LoginEmail> {
        override fun createFromParcel(parcel: Parcel): LoginEmail {
            // Both fields are non-null, so a parcel with a null string at either position throws
            // at the !! instead of building an object.
            return LoginEmail(
                email = parcel.readString()!!,
                password = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginEmail?> {
            return arrayOfNulls(size)
        }
    }

}
