/*
 * Wraps a Gson-parsed list of EpisodeState under the "episodes" key and parcels it as a count
 * followed by each state's fields, in the same way EpisodePagingV6 does for its own element type.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.collections.emptyList

data class EpisodesState(@SerializedName("episodes") val episodes: List<EpisodeState> = emptyList()) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(episodes.size)
        for (episode in episodes) {
            episode.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpisodesState> {
        override fun createFromParcel(parcel: Parcel): EpisodesState {
            val size = parcel.readInt()
            // The count read first sizes the list and drives the loop. Each createFromParcel call
            // consumes exactly the fields that one writeToParcel call wrote, so the elements stay
            // aligned.
            val episodes = ArrayList<EpisodeState>(size)
            repeat(size) {
                episodes.add(EpisodeState.CREATOR.createFromParcel(parcel))
            }
            return EpisodesState(episodes)
        }

        override fun newArray(size: Int): Array<EpisodesState?> {
            return arrayOfNulls(size)
        }
    }


}
