/*
 * Carries the credentials chosen after certification as a Parcelable: an SNS login, an email
 * login, both or neither. writeToParcel and CREATOR.createFromParcel must stay mirror images. Each
 * field is written as a presence flag followed by the nested object's own fields.
 */
package com.quavalio.podbbang.screen.login.data

import android.os.Parcel
import android.os.Parcelable

class LoginAfterCertify(
    val sns: LoginSns?,
    val email: LoginEmail?
): Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginAfterCertify) return false

        if (sns != other.sns) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        // A null sns or email hashes to 0, because Kotlin's hashCode on a nullable receiver
        // returns 0 for null.
        var result = sns.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginAfterCertify(sns=$sns, email=$email)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is 0 for null and 1 for present, and the reader uses it to decide whether to
        // call LoginSns.createFromParcel. Without it, every later read would be misaligned.
        if(sns == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sns.writeToParcel(dest, flags)
        }

        if(email == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            email.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginAfterCertify> {
        override fun createFromParcel(parcel: Parcel): LoginAfterCertify {
            return LoginAfterCertify(
                sns = if (parcel.readInt() == 0) null else LoginSns.createFromParcel(parcel),
                email = if (parcel.readInt() == 0) null else LoginEmail.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<LoginAfterCertify?> {
            return arrayOfNulls(size)
        }
    }
}
