/*
 * Holds the ads resolved from a VAST response, the response's error URL templates and its version,
 * and lets the whole result pass through an Android Parcel. writeToParcel and createFromParcel
 * must stay in step: the ad count comes first, then each ad as a Parcelable, then the string list,
 * then the version. Equality and hashing compare all three fields by value.
 */
package com.naver.ads.video.vast

import android.os.Parcel
import android.os.Parcelable

class ResolvedVast(
    val resolvedAds: List<ResolvedAd>,
    val errorUrlTemplates: List<String>,
    val version: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ResolvedVast> {

        override fun createFromParcel(parcel: Parcel): ResolvedVast {
            // The count written first by writeToParcel tells how many ads to read back, so the
            // reads below follow the write order exactly.
            val adCount = parcel.readInt()
            val resolvedAds = ArrayList<ResolvedAd?>(adCount)
            repeat(adCount) {
                // Each ad is read with this class's class loader so its concrete Parcelable type
                // can be found.
                resolvedAds.add(parcel.readParcelable(ResolvedVast::class.java.classLoader))
            }
            val errorUrlTemplates = parcel.createStringArrayList()
            val version = parcel.readString()
            // The cast reuses the list as read.
            return ResolvedVast(resolvedAds as List<ResolvedAd>, errorUrlTemplates!!, version)
        }

        override fun newArray(size: Int): Array<ResolvedVast?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolvedVast) return false
        if (resolvedAds != other.resolvedAds) return false
        if (errorUrlTemplates != other.errorUrlTemplates) return false
        if (version != other.version) return false
        return true
    }

    override fun hashCode(): Int {
        var result = resolvedAds.hashCode()
        result = 31 * result + errorUrlTemplates.hashCode()
        // A null version adds 0 to the hash, in line with equals, which treats two null versions
        // as equal.
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResolvedVast(resolvedAds=$resolvedAds, errorUrlTemplates=$errorUrlTemplates, version=$version)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resolvedAds.size)
        resolvedAds.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeStringList(errorUrlTemplates)
        parcel.writeString(version)
    }
}
