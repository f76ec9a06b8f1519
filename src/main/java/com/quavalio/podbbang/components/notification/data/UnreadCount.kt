/*
 * Holds an unread notification count from JSON and parcels it as one int. writeToParcel writes
 * that int and UnreadCountParcelCreator reads it back, with nothing else in the record.
 */
package com.quavalio.podbbang.components.notification.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnreadCount(
    @SerializedName("count")
    val count: Int
) : Parcelable {
    class UnreadCountParcelCreator : Parcelable.Creator<UnreadCount> {
        override fun createFromParcel(parcel: Parcel): UnreadCount {
            // The value is not range-checked, so any int, including a negative one, comes back
            // unchanged.
            return UnreadCount(parcel.readInt())
        }

        override fun newArray(size: Int): Array<UnreadCount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnreadCount> = UnreadCountParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
    }
}
