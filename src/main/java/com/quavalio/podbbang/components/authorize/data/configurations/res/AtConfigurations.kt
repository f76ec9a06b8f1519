/*
 * Carries a list of user number strings from the configuration response, defaulting to empty, and
 * parcels it as a string list.
 */
package com.quavalio.podbbang.components.authorize.data.configurations.res

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AtConfigurations(

    /** 팟빵유저 고유번호 */
    @SerializedName("podbbangUserNo")
    val podbbangUserNo: List<String> = listOf()

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeStringList(podbbangUserNo)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AtConfigurations> {
        override fun createFromParcel(parcel: Parcel): AtConfigurations {
            // createStringArrayList reads back what writeStringList wrote; the cast to a non-null
            // list throws if the parcel holds a null list.
            return AtConfigurations(parcel.createStringArrayList() as List<String>)
        }

        override fun newArray(size: Int): Array<AtConfigurations?> {
            return arrayOfNulls(size)
        }
    }

}
