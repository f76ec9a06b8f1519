/*
 * Describes a person attached to an audiobook by name, picture and about text, all nullable
 * strings filled by Gson. AudioBook nests it twice, each behind its own presence flag, so the
 * three strings written here must stay in the order the parcel constructor reads them.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Reader(
    @SerializedName("name")
    val name: String?,
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("about")
    val about: String?
) : Parcelable {
    /**
     * Folds name, picture and about into one hash with multiplier 31, and each null field adds 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + (about?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Reader(name=$name, picture=$picture, about=$about)"
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(picture)
        parcel.writeString(about)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reader> {
        override fun createFromParcel(parcel: Parcel): Reader {
            return Reader(parcel)
        }

        override fun newArray(size: Int): Array<Reader?> {
            return arrayOfNulls(size)
        }
    }
}
