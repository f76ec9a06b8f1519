/*
 * Carries a Gson-parsed list of EpisodeV6 under the "episodes" key and moves it through a Parcel
 * as a count followed by each episode's fields, which are read back in the same order.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.collections.emptyList

data class EpisodePagingV6 (
    @SerializedName("episodes") val episodes: List<EpisodeV6> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is the only boundary marker between entries; an empty list writes just 0 and
        // reads back as an empty list.
        parcel.writeInt(episodes.size)
        for (episode in episodes) {
            episode.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpisodePagingV6> {
        override fun createFromParcel(parcel: Parcel): EpisodePagingV6 {
            val size = parcel.readInt()
            val episodes = ArrayList<EpisodeV6>(size)
            repeat(size) {
                episodes.add(EpisodeV6.CREATOR.createFromParcel(parcel))
            }
            return EpisodePagingV6(episodes)
        }

        override fun newArray(size: Int): Array<EpisodePagingV6?> {
            return arrayOfNulls(size)
        }
    }

}
