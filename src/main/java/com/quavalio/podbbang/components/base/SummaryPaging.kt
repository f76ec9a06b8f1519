/*
 * Pairs a page of Parcelable items with an optional Summary and parcels both. It writes a count,
 * then each item via writeParcelable, then a 0 or 1 marker, then the Summary if one is present.
 * The creator cannot know T, so it returns SummaryPaging<*> and casts.
 */
package com.quavalio.podbbang.components.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SummaryPaging<T : Parcelable>(
    @SerializedName("data") val data: List<T>,
    @SerializedName("summary") var summary: Summary?
) : Parcelable {

    override fun describeContents(): Int = 0

    class SummaryPagingCreator : Parcelable.Creator<SummaryPaging<*>> {
        override fun createFromParcel(source: Parcel): SummaryPaging<*> {
            val size = source.readInt()
            val list = ArrayList<Parcelable?>(size)
            repeat(size) {
                // readParcelable resolves each item's class name, as written by writeParcelable,
                // through this class's loader.
                list.add(source.readParcelable<Parcelable>(SummaryPaging::class.java.classLoader))
            }
            // For example, with two items and no summary, the reader gets 2, then two parcelables,
            // then the marker 0, and leaves summary null.
            val summary = if (source.readInt() == 0) null else Summary.CREATOR.createFromParcel(source)
            @Suppress("UNCHECKED_CAST")
            return SummaryPaging<Parcelable>(list as List<Parcelable>, summary)
        }
        override fun newArray(size: Int): Array<SummaryPaging<*>?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        data.forEach { dest.writeParcelable(it, flags) }

        if (summary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            summary?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryPaging<*>> = SummaryPagingCreator()
    }
}
