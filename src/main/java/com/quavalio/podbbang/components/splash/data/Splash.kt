/*
 * Holds splash-screen data parsed by Gson and parcels it as three strings, an optional badge list,
 * a description and an optional int. Each of the two optional non-string fields gets a leading int
 * flag, 0 for null and 1 for present, and SplashCreator reads them back in the same order.
 */
package com.quavalio.podbbang.components.splash.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Splash(
    @SerializedName("image") var image: String?,
    @SerializedName("no1") var no1: String?,
    @SerializedName("no2") var no2: String?,
    @SerializedName("badges") var badges: ArrayList<Badges>?,
    @SerializedName("description") var description: String?,
    @SerializedName("play_history_log_time") var playHistoryLogTime: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeString(no1)
        dest.writeString(no2)
        // A list of two badges writes 1, then 2, then each badge's four strings, while a null list
        // writes only 0.
        if (badges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            badges?.let { itBadges ->
                dest.writeInt(itBadges.size)
                itBadges.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeString(description)
        // writeInt has no null form, so the flag marks whether one more int follows.
        if (playHistoryLogTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            playHistoryLogTime?.let {
                dest.writeInt(it)
            }
        }
    }

    class SplashCreator : Parcelable.Creator<Splash> {
        override fun createFromParcel(parcel: Parcel): Splash {
            // The fields after no2 start as null and are filled in only as their flags are read,
            // because the reads must follow the write order.
            var splash = Splash(
                image = parcel.readString(),
                no1 = parcel.readString(),
                no2 = parcel.readString(),
                badges = null,
                description = null,
                playHistoryLogTime = null
            )
            val isBadgesNull = parcel.readInt()
            if (isBadgesNull != 0) {
                val badgesSize = parcel.readInt()
                val badgesArray = ArrayList<Badges>(badgesSize)
                repeat(badgesSize) {
                    val badges = Badges.CREATOR.createFromParcel(parcel)
                    badgesArray.add(badges)
                }
                splash.badges = badgesArray
            }
            splash.description = parcel.readString()
            // This local holds the presence flag, not the time. The time is the next int, read
            // only when the flag is nonzero.
            val playHistoryLogTime = parcel.readInt()
            if (playHistoryLogTime != 0) {
                splash.playHistoryLogTime = parcel.readInt()
            }
            return splash
        }

        override fun newArray(size: Int): Array<Splash?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Splash.SplashCreator()
    }
}
