/*
 * Describes one image that belongs to a comment, together with the comment and episode ids. Gson
 * reads it from JSON and it is passed between components as a Parcelable.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("image")
    val image: String,

    @SerializedName("podbbang_comment_uid")
    val commentId: String,

    @SerializedName("podbbang_item_uid")
    val episodeId: String
) : Parcelable {
    /**
     * All three strings are read with !!, so null in any slot throws instead of building an Image.
     * The order must match writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image)
        writeString(commentId)
        writeString(episodeId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image = Image(source)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
