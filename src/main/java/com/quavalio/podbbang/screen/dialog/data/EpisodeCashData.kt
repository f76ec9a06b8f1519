/*
 * Carries an episode's identifiers, title and price, plus the user's cash, between Android
 * components. writeToParcel flattens the fields into a Parcel, and the platform rebuilds the
 * object through the static CREATOR field.
 */
package com.quavalio.podbbang.screen.dialog.data

import android.os.Parcel
import android.os.Parcelable

data class EpisodeCashData(
    val castId: String,
    val playlistId: String?,
    val episodeId: String,
    val episodeTitle: String,
    var episodePrice: String?,
    var myCash: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(castId)
        dest.writeString(playlistId)
        dest.writeString(episodeId)
        dest.writeString(episodeTitle)
        dest.writeString(episodePrice)
        dest.writeString(myCash)
    }

    class EpisodeCashDataCreator : Parcelable.Creator<EpisodeCashData> {
        /**
         * Reads the fields in the same order writeToParcel wrote them. castId, episodeId and
         * episodeTitle are asserted non-null, so a parcel holding null for any of them throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): EpisodeCashData
                = EpisodeCashData(
                    castId = parcel.readString()!!,
                    playlistId = parcel.readString(),
                    episodeId = parcel.readString()!!,
                    episodeTitle = parcel.readString()!!,
                    episodePrice = parcel.readString(),
                    myCash = parcel.readString())

        override fun newArray(size: Int): Array<EpisodeCashData?>
                = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeCashData> = EpisodeCashDataCreator()
    }
}
