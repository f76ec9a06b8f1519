/*
 * Holds one badge's type, colors and text, with every field nullable and mutable, parceled as four
 * strings in declaration order.
 */
package com.quavalio.podbbang.components.splash.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Badges(
    @SerializedName("type")
    var type: String?,
    @SerializedName("tintColor")
    var tintColor: String?,
    @SerializedName("textColor")
    var textColor: String?,
    @SerializedName("text")
    var text: String?
): Parcelable {
    override fun describeContents() = 0

    /**
     * Splash writes its badges back to back with this method, so each badge must take up exactly
     * these four string slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(tintColor)
        dest.writeString(textColor)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = BadgesCreator()
    }

    class BadgesCreator : Parcelable.Creator<Badges> {
        /**
         * There is no !! here because every field accepts null, so a null written by writeToParcel
         * is restored as null instead of throwing.
         */
        override fun createFromParcel(parcel: Parcel) = Badges(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Badges?> {
            return arrayOfNulls(size)
        }

    }
}
