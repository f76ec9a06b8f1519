/*
 * Holds a cover story's title, description and optional episode, filled by Gson and carried
 * between components as a Parcelable. writeToParcel writes the title, then the description, then a
 * presence flag followed by the episode's own parcel data, and the nested creator reads them in
 * that same order.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CoverStoryContent(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("episode")
    val episode: MagazineEpisode?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverStoryContent> = CoverStoryContentCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(description)
            // Flag 0 means no episode data follows, so the reader must not call
            // MagazineEpisode.CREATOR in that case.
            when (episode) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    episode.writeToParcel(parcel, 0)
                }
            }
        }
    }

    class CoverStoryContentCreator : Parcelable.Creator<CoverStoryContent> {
        override fun newArray(size: Int) = arrayOfNulls<CoverStoryContent>(size)

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Title and description are asserted non-null with !!, matching their non-null
            // declarations.
            CoverStoryContent(
                readString()!!,
                readString()!!,
                when (readInt()) {
                    0 -> null
                    else -> MagazineEpisode.CREATOR.createFromParcel(parcel)
                }
            )
        }
    }
}
