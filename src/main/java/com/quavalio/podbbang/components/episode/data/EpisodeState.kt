/*
 * Holds one episode's comment counts, like count, like flag and best-comment numbers parsed by
 * Gson, and parcels them field by field. EpisodesState places several of these back to back in one
 * Parcel, so each read must consume exactly what its write produced.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EpisodeState(

    @SerializedName("no") val no: String,
    @SerializedName("commentsCount") val commentsCount: Int,
    @SerializedName("todayCommentsCount") val todayCommentsCount: Int,
    @SerializedName("likesCount") val likesCount: Int,
    @SerializedName("isLike") val isLike: Boolean,
    @SerializedName("bestCommentsNos") val bestCommentsNos: List<String>
    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeInt(commentsCount)
        parcel.writeInt(todayCommentsCount)
        parcel.writeInt(likesCount)
        // The flag is stored as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isLike) 1 else 0)
        parcel.writeStringList(bestCommentsNos)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "EpisodeState(no=$no, commentsCount=$commentsCount, todayCommentsCount=$todayCommentsCount, likesCount=$likesCount, isLike=$isLike, bestCommentsNos=$bestCommentsNos)"
    }

    companion object CREATOR : Parcelable.Creator<EpisodeState> {
        override fun createFromParcel(parcel: Parcel): EpisodeState {
            return EpisodeState(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<EpisodeState?> {
            return arrayOfNulls(size)
        }
    }


}
