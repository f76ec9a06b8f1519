/*
 * Holds one video item of a magazine, filled from JSON through the Gson @SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel lays out the four strings and
 * then the nested MagazineMedia. VideoContentCreator reads them back in that same order, so the
 * two methods must change together. equals and hashCode compare all five fields.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VideoContent(@SerializedName("id") val id: String,
                   @SerializedName("title") val title: String,
                   @SerializedName("description") val description: String,
                   @SerializedName("image") val image: String,
                   @SerializedName("media") val media: MagazineMedia) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoContent> = VideoContentCreator()
    }

    class VideoContentCreator : Parcelable.Creator<VideoContent> {
        override fun createFromParcel(source: Parcel): VideoContent {
            // Arguments are evaluated left to right, so the reads follow the write order in
            // writeToParcel, and the media is read last from the same parcel position.
            return VideoContent(source.readString(), source.readString(), source.readString(), source.readString(), MagazineMedia.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<VideoContent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(image)
        media.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoContent) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (media != other.media) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + media.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoContent(id=$id, title=$title, description=$description, image=$image, media=$media)"
    }
}
