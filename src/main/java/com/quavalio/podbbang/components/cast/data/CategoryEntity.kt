/*
 * Holds a category's id and name from JSON and parcels them as two strings, id first and then
 * name. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryEntity(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
): Parcelable {
    /**
     * Each !! throws if the parcel yields null at that position, so both reads depend on
     * writeToParcel having written non-null strings in this order.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryEntity> {
        override fun createFromParcel(parcel: Parcel): CategoryEntity {
            return CategoryEntity(parcel)
        }

        override fun newArray(size: Int): Array<CategoryEntity?> {
            return arrayOfNulls(size)
        }
    }


}
