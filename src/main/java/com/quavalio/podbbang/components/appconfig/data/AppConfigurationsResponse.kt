/*
 * Holds the app-configuration flags that Gson fills from the JSON keys in the annotations, and
 * makes them Parcelable so they can be passed between Android components. The parcel constructor
 * reads ints in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.quavalio.podbbang.components.appconfig.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppConfigurationsResponse(
    // 강제 업데이트 여부
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean,
    // 업데이트 여부
    @SerializedName("isUpdate")
    val isUpdate: Boolean,
    // 뮤직팟 스위치
    @SerializedName("musicpod")
    val musicpod: Boolean?,
) : Parcelable {
    /**
     * Booleans travel as ints, with nonzero meaning true. musicpod first reads a presence flag: 0
     * gives null, and 1 is followed by its value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isForceUpdate) 1 else 0)
        parcel.writeInt(if (isUpdate) 1 else 0)
        musicpod?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AppConfigurationsResponse> {
            override fun createFromParcel(parcel: Parcel): AppConfigurationsResponse {
                return AppConfigurationsResponse(parcel)
            }

            override fun newArray(size: Int): Array<AppConfigurationsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
