/*
 * Wraps a single Permission under the JSON key permission and parcels it by handing all the work
 * to Permission's own writer and creator.
 */
package com.quavalio.podbbang.components.replyment.data.comment.write

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PermissionResponse(
    @SerializedName("permission")
    val permission: Permission
) : Parcelable {
    override fun describeContents() = 0

    /**
     * No marker or length comes before the nested fields, so the parcel holds exactly Permission's
     * layout, and createFromParcel must read it back with Permission.CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = permission.writeToParcel(dest, flags)

    companion object {
        @JvmField
        val CREATOR = PermissionResponseCreator()
    }

    class PermissionResponseCreator : Parcelable.Creator<PermissionResponse> {
        override fun createFromParcel(parcel: Parcel) = PermissionResponse(
            Permission.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<PermissionResponse?> {
            return arrayOfNulls(size)
        }
    }

}
