/*
 * Holds a permission record that Gson fills from the JSON keys shown, and that round-trips through
 * a Parcel as string, long, long, string.
 */
package com.quavalio.podbbang.components.replyment.data.comment.write

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Permission (
    @SerializedName("denied")
    val denied: String,
    @SerializedName("startDate")
    val startDate: Long,
    @SerializedName("endDate")
    val endDate: Long,
    @SerializedName("message")
    val message: String
): Parcelable {
    override fun describeContents() = 0

    /**
     * createFromParcel reads the fields back in this same order, so changing the order on one side
     * alone shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(denied)
        dest.writeLong(startDate)
        dest.writeLong(endDate)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR = PermissionCreator()
    }

    class PermissionCreator : Parcelable.Creator<Permission> {
        /**
         * A null at either string slot makes the !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = Permission(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }

    }
}
