/*
 * Carries one magazine post, parsed by Gson from the JSON keys in its annotations, between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and CREATOR reads
 * them back in that same order, so the two must change together. Nested episodes and content items
 * are written and read by their own writeToParcel and CREATOR.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostContent(
    @SerializedName("title") val title: String,
    @SerializedName("subTitle") val subTitle: String,
    @SerializedName("description") val description: String,
    @SerializedName("image") val image: String?,
    @SerializedName("episodes") val episodes: ArrayList<MagazineEpisode>,
    @SerializedName("content") val content: ArrayList<ContentOfPostContent>?,
    @SerializedName("isFree") val isFree: Boolean?
    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeString(image)
        // The size goes first so the reader knows how many episodes to read; an empty list writes
        // only 0.
        parcel.writeInt(episodes.size)
        episodes.forEach {
            it.writeToParcel(parcel, 0)
        }
        // The nullable content list gets a presence flag: 1 followed by the size and the items, or
        // a single 0 for null, which the reader turns back into null rather than an empty list.
        content?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { contentOfPostContent ->
                contentOfPostContent.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        // When isFree is set it takes two ints: true writes 1 then 1, and false writes 1 then 0. A
        // null isFree writes only 0.
        isFree?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isFree) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostContent> {
            override fun createFromParcel(parcel: Parcel): PostContent {
                val title = parcel.readString()
                val subTitle = parcel.readString()
                val description = parcel.readString()
                val image = parcel.readString()
                val episodes = arrayListOf<MagazineEpisode>().apply {
                    repeat(parcel.readInt()) {
                        add(MagazineEpisode.CREATOR.createFromParcel(parcel))
                    }
                }
                val content = if (parcel.readInt() != 0) ArrayList<ContentOfPostContent>().apply {
                    repeat(parcel.readInt()) {
                        add(ContentOfPostContent.CREATOR.createFromParcel(parcel))
                    }
                } else null
                // Null strings read from the parcel become empty strings here. isFree is read
                // last, inside the argument list after the content block, which matches the write
                // order.
                return PostContent(
                    title = title ?: "",
                    subTitle = subTitle ?: "",
                    description = description ?: "",
                    image = image,
                    episodes = episodes,
                    content = content,
                    isFree = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<PostContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
