/*
 * Holds a button description from a Gson response (type, name, description and a disabled flag)
 * and lets it travel through Android parcels using hand-written Parcelable code.
 */
package com.quavalio.podbbang.components.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActionButton(
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("disabled") val disabled: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    class ActionButtonCreator : Parcelable.Creator<ActionButton> {
        /**
         * Reads the fields in the exact order writeToParcel writes them. The !! throws if a string
         * comes back null.
         */
        override fun createFromParcel(source: Parcel): ActionButton = ActionButton(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0
        )
        override fun newArray(size: Int): Array<ActionButton?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(description)
        // The flag travels as an int, 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (disabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionButton> = ActionButtonCreator()
    }
}
