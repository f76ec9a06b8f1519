/*
 * A page of notices with next and offset values and a Summary, made Parcelable by writing each
 * child's own parcel format inline.
 */
package com.quavalio.podbbang.components.notice.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServiceNotice(
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("next")
    val next: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("summary")
    val summary: Summary
) : Parcelable {
    class ServiceNoticeParcelCreator : Parcelable.Creator<ServiceNotice> {
        override fun createFromParcel(parcel: Parcel): ServiceNotice {
            // The list length comes first so the reader knows how many Data records follow. For
            // example, two items give the count 2, then two five-value Data records, then next,
            // offset and the Summary.
            val readInt = parcel.readInt()
            val list = ArrayList<Data>(readInt)
            for(i in 0 until readInt) {
                list.add(Data.CREATOR.createFromParcel(parcel))
            }
            // Kotlin evaluates the arguments left to right, so next is read before offset and the
            // Summary is read last, matching the write order.
            return ServiceNotice(list, parcel.readInt(), parcel.readInt(), Summary.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ServiceNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceNotice> = ServiceNoticeParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        data.forEach { it.writeToParcel(dest,flags) }
        dest.writeInt(next)
        dest.writeInt(offset)
        summary.writeToParcel(dest,flags)
    }
}
