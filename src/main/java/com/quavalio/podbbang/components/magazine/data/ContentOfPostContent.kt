/*
 * Holds one post content item, filled by Gson from the JSON keys and passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * createFromParcel in the nested creator reads them back in that same order, so the two must
 * change together. The optional section list is encoded as a presence flag, then a count, then
 * each Section's own parcel form.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContentOfPostContent(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("sections")
    val sections: ArrayList<Section>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentOfPostContent> = ContentOfPostContentCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(type)
            writeString(image)
            writeString(title)
            writeString(subTitle)
            writeString(description)
            // A null list is written as flag 0 alone, and an empty list as 1 followed by count 0,
            // so null and empty stay distinct after reading.
            when (sections) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(sections.size)
                    sections.forEach {
                        it.writeToParcel(parcel, 0)
                    }
                }
            }
        }
    }

    class ContentOfPostContentCreator : Parcelable.Creator<ContentOfPostContent> {
        override fun newArray(size: Int) = arrayOfNulls<ContentOfPostContent>(size)

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads must match writeToParcel's order exactly: the six strings come first, then the
            // section flag. For example, two sections decode as flag 1, count 2, then two Section
            // records.
            ContentOfPostContent(
                readString()!!,
                readString()!!,
                readString(),
                readString(),
                readString(),
                readString(),
                when (readInt()) {
                    0 -> null
                    else -> {
                        val sectionList = arrayListOf<Section>()
                        // This readInt is the count written after the flag, and each Section is
                        // read in turn by Section.CREATOR from the current parcel position.
                        repeat(parcel.readInt()) {
                            sectionList.add(Section.CREATOR.createFromParcel(parcel))
                        }
                        sectionList
                    }
                }
            )
        }
    }
}
