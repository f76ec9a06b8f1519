/*
 * Describes one played episode: playback and purchase flags, optional media and pay details, dates
 * and display strings, mapped from JSON keys by Gson and made Parcelable. writeToParcel writes the
 * fields in a fixed order, and EpisodeCreator reads them back by position. Each of the two nested
 * objects gets a 0/1 presence int first and is then handed to the parcel code of HistoryMedia or
 * EpisodePay. Adding, removing or reordering a field means changing both sides together.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.components.episode.data.EpisodePay

/**
 * Of the strings, only id, publishedAt and title are non-null, and the reader asserts each of them
 * with !!. All the other strings may be null.
 */
data class HistoryEpisode(
    @SerializedName("id")
    val id: String,
    @SerializedName("canDownload")
    val canDownload: Boolean,
    @SerializedName("canPlay")
    val canPlay: Boolean,
    @SerializedName("isAdultOnly")
    val isAdultOnly : Boolean,
    @SerializedName("isFree")
    val isFree : Boolean,
    @SerializedName("isPaid")
    val isPaid : Boolean,
    @SerializedName("media")
    val media: HistoryMedia?,
    @SerializedName("pay")
    val pay: EpisodePay?,
    @SerializedName("publishedAt")
    val publishedAt: String,
    @SerializedName("sellEndAt")
    val sellEndAt: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("episode_info")
    val episodeInfo: String?,
    @SerializedName("episode_info_color_light")
    val episodeInfoColorLight: String?,
    @SerializedName("episode_info_color_dark")
    val episodeInfoColorDark: String?,
    @SerializedName("episode_state")
    val episodeState: String?,
    @SerializedName("episode_state_message")
    val episodeStateMessage: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Each of the five booleans becomes one int, 1 for true and 0 for false, in the order
        // canDownload, canPlay, isAdultOnly, isFree, isPaid.
        dest.writeInt(if (canDownload) 1 else 0)
        dest.writeInt(if (canPlay) 1 else 0)
        dest.writeInt(if (isAdultOnly) 1 else 0)
        dest.writeInt(if (isFree) 1 else 0)
        dest.writeInt(if (isPaid) 1 else 0)

        // Example: with media present and pay absent, this writes 1, then the media fields, then
        // 0, and the reader takes the matching branches.
        if (media == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            media.writeToParcel(dest, flags)
        }

        if (pay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pay.writeToParcel(dest, flags)
        }

        // The strings after the nested objects must stay in this exact order because they are read
        // back by position, with no keys.
        dest.writeString(publishedAt)
        dest.writeString(sellEndAt)
        dest.writeString(title)
        dest.writeString(episodeInfo)
        dest.writeString(episodeInfoColorLight)
        dest.writeString(episodeInfoColorDark)
        dest.writeString(episodeState)
        dest.writeString(episodeStateMessage)
    }

    class EpisodeCreator : Parcelable.Creator<HistoryEpisode> {
        /**
         * Kotlin evaluates named arguments in source order, so this argument list is also the read
         * order and must mirror writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = HistoryEpisode(
            id = parcel.readString()!!,
            canDownload = parcel.readInt() != 0,
            canPlay = parcel.readInt() != 0,
            isAdultOnly = parcel.readInt() != 0,
            isFree = parcel.readInt() != 0,
            isPaid = parcel.readInt() != 0,
            media = if (parcel.readInt() == 0) null else HistoryMedia.CREATOR.createFromParcel(parcel),
            pay = if (parcel.readInt() == 0) null else EpisodePay.CREATOR.createFromParcel(parcel),
            publishedAt = parcel.readString()!!,
            sellEndAt = parcel.readString(),
            title = parcel.readString()!!,
            episodeInfo = parcel.readString(),
            episodeInfoColorLight = parcel.readString(),
            episodeInfoColorDark = parcel.readString(),
            episodeState = parcel.readString(),
            episodeStateMessage = parcel.readString()
        )

        override fun newArray(size: Int): Array<HistoryEpisode?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryEpisode> = EpisodeCreator()
    }
}
