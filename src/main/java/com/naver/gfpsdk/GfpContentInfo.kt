/*
 * Carries a content source as three strings (type, sub-type and ID) that can be parcelled,
 * compared by value and encoded as one compact key/value string. writeToParcel and
 * CREATOR.createFromParcel write and read the three strings in the same order, so changing one
 * order means changing the other.
 */
package com.naver.gfpsdk

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class GfpContentInfo @JvmOverloads constructor(
    /**
     * (st) The source type.
     */
    val sourceType: String,

    /**
     * (sst) The sub-source type.
     */
    val sourceSubType: String,

    /**
     * (si) The source ID.
     */
    val sourceId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceType)
        parcel.writeString(sourceSubType)
        parcel.writeString(sourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GfpContentInfo) return false
        if (sourceType != other.sourceType) return false
        if (sourceSubType != other.sourceSubType) return false
        if (sourceId != other.sourceId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sourceType.hashCode()
        result = 31 * result + sourceSubType.hashCode()
        result = 31 * result + sourceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "GfpContentInfo(" +
                "sourceType=$sourceType, " +
                "sourceSubType=$sourceSubType, " +
                "sourceId=$sourceId" +
                ")"
    }

    /**
     * Each value is percent-encoded with Uri.encode, so a comma or colon inside it cannot be
     * confused with the separators; for example type "a,b", sub-type "x" and ID "1" give
     * "st:a%2Cb,sst:x,si:1".
     */
    fun toEncodedString(): String {
        return "st:${Uri.encode(sourceType)}," +
                "sst:${Uri.encode(sourceSubType)}," +
                "si:${Uri.encode(sourceId)}"
    }

    companion object CREATOR : Parcelable.Creator<GfpContentInfo> {
        override fun createFromParcel(parcel: Parcel): GfpContentInfo {
            // Reads the strings in write order: type, sub-type, then ID; a null string read here
            // fails at the !! with an exception.
            return GfpContentInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GfpContentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
