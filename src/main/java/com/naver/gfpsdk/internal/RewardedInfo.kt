/*
 * Carries a rewarded ad's reward timing and two integer display flags, created from JSON by parse
 * or restored from a Parcel by CREATOR. The parcel layout is positional: a Long followed by two
 * Ints.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import json.JsonConverter
import org.json.JSONObject

data class RewardedInfo(
    val rewardGrantSec: Long,
    val showCloseButton: Int,
    val preventLeave: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(rewardGrantSec)
        dest.writeInt(showCloseButton)
        dest.writeInt(preventLeave)
    }

    companion object : JsonConverter {

        @JvmField
        val CREATOR: Parcelable.Creator<RewardedInfo> = object : Parcelable.Creator<RewardedInfo> {
            // Reads positionally in writeToParcel's order, so swapping the two readInt calls would
            // silently swap showCloseButton and preventLeave.
            override fun createFromParcel(parcel: Parcel): RewardedInfo {
                return RewardedInfo(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<RewardedInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Null json, or any exception, yields null. Absent keys default to 0 for all three fields,
         * so {"rewardGrant":30} gives RewardedInfo(30, 0, 0).
         */
        fun parse(json: JSONObject?): RewardedInfo? {
            return json?.runCatching {
                RewardedInfo(
                    rewardGrantSec = json.optLong("rewardGrant"),
                    showCloseButton = json.optInt("showCloseButton", 0),
                    preventLeave = json.optInt("preventLeave", 0)
                )
            }?.getOrNull()
        }
    }
}
