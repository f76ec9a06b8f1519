/*
 * Holds name, birthday, gender, phone and two other strings, an isChild flag and an optional
 * nested error, all filled by Gson from the annotated keys, and serializes them into a Parcel. The
 * Parcel constructor reads values in exactly the order writeToParcel writes them. That order is
 * four nullable strings, an int for isChild, two more strings, and then a presence flag followed
 * by the error's own data.
 */
package com.quavalio.podbbang.components.user.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.ErrorType

data class Certify(
    @SerializedName("name")
    val name: String?,

    @SerializedName("birthday")
    val birthday: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("isChild")
    val isChild: Boolean,

    @SerializedName("certify")
    val certify: String?,

    @SerializedName("ci")
    val ci: String?,

    @SerializedName("error")
    val error: ErrorType?
) : Parcelable {
    /**
     * A Parcel has no keys and each read takes the next value, so any change to the field order
     * here must be mirrored in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<ErrorType>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(birthday)
        parcel.writeString(gender)
        parcel.writeString(phone)
        // isChild is stored as 1 or 0, and on reading any nonzero int becomes true.
        parcel.writeInt(if (isChild) 1 else 0)
        parcel.writeString(certify)
        parcel.writeString(ci)
        // A null error ends the parcel data with a single 0. Otherwise a 1 comes before the
        // error's own writeToParcel output, which the constructor passes to the ErrorType creator.
        if (error == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        error.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Certify> = object : Parcelable.Creator<Certify> {
            override fun createFromParcel(parcel: Parcel): Certify {
                return Certify(parcel)
            }

            override fun newArray(size: Int): Array<Certify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
