/*
 * Describes one playlist section by its ids and type, with three optional content slots for a
 * cover story, a video or a post. The slots are mutable, so code can fill them after construction,
 * for example after using the no-argument constructor's defaults. writeToParcel writes the four
 * strings and then, for each slot, a presence flag followed by that content's own parcel data. The
 * nested creator reads the flags and slots in the same order.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistSection(
    @SerializedName("id")
    val id: String,
    @SerializedName("magazineId")
    val magazineId: String,
    @SerializedName("playlistId")
    val playlistId: String,
    @SerializedName("type")
    val type: String,
    var coverStory: CoverStoryContent?,
    var videoContent: VideoContent?,
    var postContent: PostContent?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistSection> = PlaylistSectionCreator()
    }

    /**
     * No-argument constructor that sets empty strings for the ids and type and null for every
     * slot, leaving the slots to be assigned afterwards.
     */
    constructor():
            this(
                "",
                "",
                "",
                "",null,null,null
            )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(magazineId)
            writeString(playlistId)
            writeString(type)
            when (coverStory) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    // The !! is needed because coverStory is a var, so the compiler cannot
                    // smart-cast it after the null check. The same holds for the next two slots.
                    coverStory!!.writeToParcel(parcel, 0)
                }
            }
            when (videoContent) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    videoContent!!.writeToParcel(parcel, 0)
                }
            }
            when (postContent) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    postContent!!.writeToParcel(parcel, 0)
                }
            }
        }
    }

    class PlaylistSectionCreator : Parcelable.Creator<PlaylistSection> {
        override fun newArray(size: Int) = arrayOfNulls<PlaylistSection>(size)

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Each of the three flags is read right before its slot, so a section with only
            // postContent reads 0, then 0, then 1 followed by a PostContent record.
            PlaylistSection(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                when (readInt()) {
                    0 -> null
                    else -> CoverStoryContent.CREATOR.createFromParcel(parcel)
                },
                when (readInt()) {
                    0 -> null
                    else -> VideoContent.CREATOR.createFromParcel(parcel)
                },
                when (readInt()) {
                    0 -> null
                    else -> PostContent.CREATOR.createFromParcel(parcel)
                }
            )
        }
    }
}
