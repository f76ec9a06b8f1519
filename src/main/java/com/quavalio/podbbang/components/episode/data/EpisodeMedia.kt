/*
 * Describes an episode's playable media and parcels it with a fixed layout of three strings, a
 * long, an int and a final string, which the Parcel constructor reads back in the same order.
 * equals and hashCode cover all six properties.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * length and playSeconds default to -1 and the strings to "" when no value is given. url, type and
 * playSeconds are var, and mutating them changes hashCode.
 */
data class EpisodeMedia(
    @SerializedName("url") var url: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("length") val length: Long = -1,
    @SerializedName("playSeconds") var playSeconds: Int = -1,
    @SerializedName("lastPlayedAt") val lastPlayedAt: String = ""
) : Parcelable {
    /**
     * Each string read uses !!, so a null in any of the four string slots throws
     * NullPointerException; the long-then-int order here must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EpisodeMedia) {
            return false
        }

        val that: EpisodeMedia = other

        if (this.url != that.url) {
            return false
        }
        if (this.type != that.type) {
            return false
        }
        if (this.duration != that.duration) {
            return false
        }
        if (this.length != that.length) {
            return false
        }
        if (this.playSeconds != that.playSeconds) {
            return false
        }
        if (this.lastPlayedAt != that.lastPlayedAt) {
            return false
        }
        return true
    }

    /**
     * length is a Long, whose hash is the int of value xor (value >>> 32). The default -1 gives
     * 0xFFFFFFFF00000000 after the xor, which truncates to 0, while a playSeconds of -1 is added
     * directly as -1.
     */
    override fun hashCode(): Int {
        var result: Int = this.url.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.duration.hashCode()
        result = 31 * result + this.length.hashCode()
        result = 31 * result + this.playSeconds
        result = 31 * result + this.lastPlayedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "EpisodeMedia(url=${this.url}, type=${this.type}, duration=${this.duration}, length=${this.length}, playSeconds=${this.playSeconds}, lastPlayedAt=${this.lastPlayedAt})"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.type)
        dest.writeString(this.duration)
        dest.writeLong(this.length)
        dest.writeInt(this.playSeconds)
        dest.writeString(this.lastPlayedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class EpisodeMediaCreator : Parcelable.Creator<EpisodeMedia> {
        override fun createFromParcel(parcel: Parcel): EpisodeMedia {
            return EpisodeMedia(parcel)
        }

        override fun newArray(size: Int): Array<EpisodeMedia?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeMedia> = EpisodeMediaCreator()
    }
}
