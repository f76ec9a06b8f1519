/*
 * Holds contact links parsed from JSON: email, homepage, cafe, blog and four social profiles. Any
 * of the eight may be null. They are parcelled as eight strings in declaration order, and the
 * Parcel constructor, reached through the CREATOR companion, reads them back in that same order.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Contacts(
    @SerializedName("email")
    val email: String?,
    @SerializedName("homepage")
    val homepage: String?,
    @SerializedName("cafe")
    val cafe: String?,
    @SerializedName("blog")
    val blog: String?,
    @SerializedName("twitter")
    val twitter: String?,
    @SerializedName("facebook")
    val facebook: String?,
    @SerializedName("instagram")
    val instagram: String?,
    @SerializedName("youtube")
    val youtube: String?,


): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No !! is applied here, unlike the other models in this package. A null written for a missing
     * contact comes back from readString as null, so absent links survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        email = parcel.readString(),
        homepage = parcel.readString(),
        cafe = parcel.readString(),
        blog = parcel.readString(),
        twitter = parcel.readString(),
        facebook = parcel.readString(),
        instagram = parcel.readString(),
        youtube = parcel.readString()
    ) {
    }

    /**
     * Null values go straight to writeString, which records a null marker so that readString
     * returns null again on the reading side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeString(email)
        parcel.writeString(homepage)
        parcel.writeString(cafe)
        parcel.writeString(blog)
        parcel.writeString(twitter)
        parcel.writeString(facebook)
        parcel.writeString(instagram)
        parcel.writeString(youtube)
    }

    companion object CREATOR : Parcelable.Creator<Contacts> {
        override fun createFromParcel(parcel: Parcel): Contacts {
            return Contacts(parcel)
        }

        override fun newArray(size: Int): Array<Contacts?> {
            return arrayOfNulls(size)
        }
    }
}
