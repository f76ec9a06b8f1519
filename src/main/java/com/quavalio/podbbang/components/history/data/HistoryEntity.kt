/*
 * Pairs a history entry's id with an optional channel, an optional episode and a local
 * delete-selection flag, and writes the whole tree into a Parcel. Each nullable child is written
 * after an int presence marker (0 absent, 1 present), which EntityCreator reads before it calls
 * that child's CREATOR, so writer and reader must keep the same order.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isSelectedDelete is the only mutable property. It is a constructor property, so it counts in
 * equals and hashCode, and toggling it changes equality with copies.
 */
data class HistoryEntity(
    @SerializedName("id")
    val id: String,
    @SerializedName("channel")
    val channel: HistoryCast?,
    @SerializedName("episode")
    val episode: HistoryEpisode?,
    var isSelectedDelete: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)

        if (channel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            channel.writeToParcel(dest, flags)
        }

        if (episode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            episode.writeToParcel(dest, flags)
        }

        // The reader treats any nonzero int as true.
        dest.writeInt(if (isSelectedDelete) 1 else 0)
    }

    class EntityCreator : Parcelable.Creator<HistoryEntity> {
        override fun createFromParcel(parcel: Parcel): HistoryEntity {
            val id = parcel.readString()

            val channel = if (parcel.readInt() == 0) null else HistoryCast.CREATOR.createFromParcel(parcel)
            val episode = if (parcel.readInt() == 0) null else HistoryEpisode.CREATOR.createFromParcel(parcel)

            val selected = parcel.readInt() != 0

            return HistoryEntity(
                id = id!!,
                channel = channel,
                episode = episode,
                isSelectedDelete = selected
            )
        }

        override fun newArray(size: Int): Array<HistoryEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryEntity> = EntityCreator()
    }
}
