/*
 * Holds one page of comment images with the cast id and a Summary of counts, parsed by Gson and
 * parcelled. The list is written as a length prefix followed by each Image, then the cast id, then
 * the Summary's two ints. The constructor must read them in that order.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImagePaging(
    @SerializedName("data")
    val `data`: List<Image>,

    @SerializedName("podbbang_uid")
    val castId: String,

    @SerializedName("summary")
    val summary: Summary
) : Parcelable {
    constructor(source: Parcel) : this(
        // image count followed by each image
        source.readInt().let { count ->
            ArrayList<Image>(count).apply {
                for (index in 0 until count) {
                    add(Image.CREATOR.createFromParcel(source))
                }
            }
        },
        source.readString()!!,
        Summary.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    /**
     * For two images, the parcel holds 2, then the first image's three strings, then the second
     * image's three strings, then castId and the two summary ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(data.size)
        for (image in data) {
            image.writeToParcel(dest, flags)
        }
        writeString(castId)
        summary.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePaging> =
            object : Parcelable.Creator<ImagePaging> {
                override fun createFromParcel(source: Parcel): ImagePaging = ImagePaging(source)
                override fun newArray(size: Int): Array<ImagePaging?> = arrayOfNulls(size)
            }
    }
}
