/*
 * Describes a report event with an optional detail, filled by Gson from the keys shown and
 * parceled as four strings in declaration order.
 */
package com.quavalio.podbbang.components.report.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Event (
        @SerializedName("category")
        val category: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("value")
        val value: String,
        @SerializedName("detail")
        val detail: String?
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(category)
        dest.writeString(type)
        dest.writeString(value)
        // detail is the only nullable field, and writeString accepts null.
        dest.writeString(detail)
    }
    
    companion object {
        @JvmField
        val CREATOR = EventCreator()
    }

    class EventCreator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // The first three reads use !!, so a null in any of those slots throws
            // NullPointerException, while detail is read without !! and so comes back null if it
            // was written as null.
            return Event(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
        
    }
}
