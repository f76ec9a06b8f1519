/*
 * Holds a publisher's id, name and review text as nullable strings from Gson and parcels them in
 * declaration order. Because Parcel strings can be null, no presence flags are written, and the
 * constructor reads the three strings back in the same order writeToParcel wrote them.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Publisher(
    // 출판사 ID
    @SerializedName("id")
    val id: String?,
    // 출판사 이름
    @SerializedName("name")
    val name: String?,
    // 출판사 리뷰
    @SerializedName("review")
    val review: String?
) : Parcelable {
    /**
     * Combines the three properties with the 31-multiplier scheme, counting each null as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (review?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Publisher(id=$id, name=$name, review=$review)"
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(review)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Publisher> {
        override fun createFromParcel(parcel: Parcel): Publisher {
            return Publisher(parcel)
        }

        override fun newArray(size: Int): Array<Publisher?> {
            return arrayOfNulls(size)
        }
    }
}
