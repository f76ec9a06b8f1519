/*
 * Holds an SNS type and auth id pair as a Parcelable value, compared by both fields.
 * LoginAfterCertify writes it after a presence flag and reads it back through this CREATOR, so the
 * field order is shared with that class.
 */
package com.quavalio.podbbang.screen.login.data

import android.os.Parcel
import android.os.Parcelable

class LoginSns (
    val snsType: String,
    val authId: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginSns) return false

        if (snsType != other.snsType) return false
        if (authId != other.authId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = snsType.hashCode()
        result = 31 * result + authId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginSns(snsType=$snsType, authId=$authId)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(snsType)
            writeString(authId)
        }
    }
    companion object CREATOR : Parcelable.Creator<LoginSns> {
        override fun createFromParcel(parcel: Parcel): LoginSns {
            // Reads snsType and then authId, the order writeToParcel wrote them. Swapping either
            // side silently exchanges the two values, and a null string throws at the !!.
            return LoginSns(
                snsType = parcel.readString()!!, authId = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoginSns?> {
            return arrayOfNulls(size)
        }
    }



}
