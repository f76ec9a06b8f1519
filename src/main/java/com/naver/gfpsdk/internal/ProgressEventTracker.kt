/*
 * Carries a tracking URI with a progress offset and a fired flag, and makes it Parcelable.
 * writeToParcel and ParcelCreator must use the same field order, so any field added to one must be
 * added to the other.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * @suppress
 */
@Keep
internal data class ProgressEventTracker @JvmOverloads constructor(
    override val uri: String,
    override val oneTime: Boolean,
    val offset: Long,
    override var fired: Boolean = false,
    override var postfixPath: String = ""
) : EventTracker(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressEventTracker> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints, and createFromParcel reads any non-zero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeInt(if (oneTime) 1 else 0)
        parcel.writeLong(offset)
        parcel.writeInt(if (fired) 1 else 0)
        parcel.writeString(postfixPath)
    }

    internal class ParcelCreator : Parcelable.Creator<ProgressEventTracker> {
        /**
         * Reads values in exactly the order writeToParcel wrote them, since Parcel fields carry no
         * names.
         */
        override fun createFromParcel(parcel: Parcel): ProgressEventTracker {
            return ProgressEventTracker(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProgressEventTracker?> {
            return arrayOfNulls(size)
        }
    }
}
