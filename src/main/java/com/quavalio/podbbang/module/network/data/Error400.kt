/*
 * Holds an error body that Gson parses from the JSON keys message, type and actions, and makes it
 * Parcelable so it can travel in Bundles or Intents. writeToParcel writes the three fields in the
 * order CREATOR reads them back. A null actions list comes back as null through writeStringList
 * and createStringArrayList. Only message is readable from outside.
 */
package com.quavalio.podbbang.module.network.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 에러 메세지를 가져오기 위한 POJO.
 */
data class Error400(
        @SerializedName("message") val message : String?,
        @SerializedName("type") private val type : String?,
        @SerializedName("actions") private val actions : List<String>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(type)
        parcel.writeStringList(actions)
    }

    companion object CREATOR : Parcelable.Creator<Error400> {
        override fun createFromParcel(parcel: Parcel): Error400 {
            return Error400(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Error400?> {
            return arrayOfNulls(size)
        }

    }
}
