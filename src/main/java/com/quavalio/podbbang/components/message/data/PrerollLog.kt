/*
 * Records the result of a preroll ad for a given cast, serialized by Gson and passed as a
 * Parcelable. Only adNo and castNo are required; the other fields default to null so callers can
 * fill in just what they know. writeToParcel writes the three strings, then isSuccess, playTime
 * and isDownload each as a presence flag plus a value, then service. PrerollLogCreator must read
 * in this exact order.
 */
package com.quavalio.podbbang.components.message.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PrerollLog(@SerializedName("adNo") val adNo: String,
                 @SerializedName("castNo") val castNo: String,
                 @SerializedName("episodeNo") val episodeNo: String? = null,
                 @SerializedName("isSuccess") val isSuccess: Boolean? = null,
                 @SerializedName("playTime") val playTime: Int? = null,
                 @SerializedName("isDownload") val isDownload: Boolean? = null,
                 @SerializedName("service") val service: String? = null) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PrerollLog> = PrerollLogCreator()
    }

    class PrerollLogCreator : Parcelable.Creator<PrerollLog> {
        override fun createFromParcel(source: Parcel): PrerollLog {
            return PrerollLog(source.readString(), source.readString(), source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString())
        }

        override fun newArray(size: Int): Array<PrerollLog?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adNo)
        dest.writeString(castNo)
        dest.writeString(episodeNo)

        if (isSuccess == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Smart casting after the null check lets isSuccess be used here as a plain Boolean
            // without !!.
            dest.writeInt(if (isSuccess) 1 else 0)
        }

        // A playTime of 30 is written as the ints 1, 30 and null as a single 0, so the reader can
        // tell null apart from 0.
        if (playTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(playTime)
        }

        if (isDownload == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDownload) 1 else 0)
        }

        dest.writeString(service)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrerollLog) return false

        if (adNo != other.adNo) return false
        if (castNo != other.castNo) return false
        if (episodeNo != other.episodeNo) return false
        if (isSuccess != other.isSuccess) return false
        if (playTime != other.playTime) return false
        if (isDownload != other.isDownload) return false
        if (service != other.service) return false

        return true
    }

    /**
     * Each field is folded in with the multiplier 31, and nulls count as 0, matching the fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        var result = adNo.hashCode()
        result = 31 * result + castNo.hashCode()
        result = 31 * result + (episodeNo?.hashCode() ?: 0)
        result = 31 * result + (isSuccess?.hashCode() ?: 0)
        result = 31 * result + (playTime?.hashCode() ?: 0)
        result = 31 * result + (isDownload?.hashCode() ?: 0)
        result = 31 * result + (service?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrerollLog(adNo=$adNo, castNo=$castNo, episodeNo=$episodeNo, isSuccess=$isSuccess, playTime=$playTime, isDownload=$isDownload, service=$service)"
    }

}
