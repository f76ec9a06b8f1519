/*
 * Wraps one page of history entries with its offset and an optional total-count summary. The list
 * goes into the parcel as a count followed by each entry's own encoding. Then come the offset, a
 * 0/1 marker and the summary, and PagingCreator reads the same sequence to rebuild the page.
 */
package com.quavalio.podbbang.components.history.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HistoryPaging(
    @SerializedName("data")
    val data: List<HistoryEntity>,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("summary")
    val summary: Summary?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: two entries, offset 20 and no summary write 2, entry one, entry two, 20, 0.
        dest.writeInt(data.size)
        data.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(offset)

        if (summary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            summary.writeToParcel(dest, flags)
        }
    }

    class PagingCreator : Parcelable.Creator<HistoryPaging> {
        override fun createFromParcel(parcel: Parcel): HistoryPaging {
            val data: MutableList<HistoryEntity> = mutableListOf()
            // A count of 0 gives an empty list. The loop relies on each entry reading exactly the
            // values it wrote, so the offset lands in the right place.
            val dataCount = parcel.readInt()
            (0 until dataCount).forEach { _ ->
                data.add(HistoryEntity.CREATOR.createFromParcel(parcel))
            }

            val offset = parcel.readInt()

            val summary = if (parcel.readInt() == 0) null else Summary.CREATOR.createFromParcel(parcel)

            return HistoryPaging(
                data = data,
                offset = offset,
                summary = summary
            )
        }

        override fun newArray(size: Int): Array<HistoryPaging?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryPaging> = PagingCreator()
    }
}
