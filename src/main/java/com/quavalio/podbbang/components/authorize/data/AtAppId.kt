/*
 * Wraps a single app identifier string that is parsed by Gson and parcelled as one string.
 */
package com.quavalio.podbbang.components.authorize.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AtAppId(

    @SerializedName("atAppId")
    val atAppId : String

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(atAppId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AtAppId> {
        override fun createFromParcel(parcel: Parcel): AtAppId {
            // The cast to String throws if the parcel holds a null string, since readString
            // returns a nullable String.
            return AtAppId(parcel.readString() as String)
        }

        override fun newArray(size: Int): Array<AtAppId?> {
            return arrayOfNulls(size)
        }
    }

}
