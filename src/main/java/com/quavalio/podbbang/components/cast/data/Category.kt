/*
 * A category with an id taken from the JSON key no, an optional title and image, and a three-state
 * isSelected flag. isSelected has no annotation, so Gson matches it by its field name.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("no")
    val id: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image")
    val image: String?,
    var isSelected: Boolean?
) : Parcelable {
    /**
     * isSelected is read as a presence int, then a value int only when present: false was written
     * as 1,0 and reads back as false, while null was written as 0 alone and reads back as null
     * without a second read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(id)
            writeString(title)
            writeString(image)
            // writeInt returns Unit, which is not null, so the run branch runs only when
            // isSelected is null.
            isSelected?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel)
            }

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

}
