/*
 * Carries one magazine from the JSON answer, through Gson's SerializedName keys, into screens, and
 * across Parcels between them. writeToParcel and MagazineCreator.createFromParcel form a pair: the
 * creator reads the seventeen constructor values in exactly the order they were written. Any field
 * added, removed or moved must change both sides the same way, or every later value is read into
 * the wrong slot.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A monthly magazine as GET /magazines/{id} answers it; the fields are the ones the magazine screens read.
 * Written by hand as Parcelable because the issue, playlist, ticket and section classes call
 * Magazine.CREATOR and writeToParcel.
 */
data class Magazine(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("isLinkEnabled") val isLinkEnabled: Boolean = false,
    @SerializedName("isSubscribed") var isSubscribed: Boolean? = null,
    @SerializedName("canComment") val canComment: Boolean = false,
    @SerializedName("copyright") val copyright: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("uploadDays") val uploadDays: String? = null,
    @SerializedName("firstPublishedAt") val firstPublishedAt: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("hasGiftProducts") val hasGiftProducts: Boolean = false,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("permissions") val permissions: Permissions? = null,
    @SerializedName("canSubscribe") val canSubscribe: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Order written: five strings, a flag, isSubscribed, a flag, five strings, a flag, imageUrl,
     * permissions, a flag. The creator reads them back in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(id, title, subtitle, description, image).forEach { dest.writeString(it) }
        dest.writeInt(if (isLinkEnabled) 1 else 0)
        // writeValue records a type tag before the value, so all three states of isSubscribed
        // (null, true, false) survive. An int would lose null.
        dest.writeValue(isSubscribed)
        dest.writeInt(if (canComment) 1 else 0)
        listOf(copyright, rating, uploadDays, firstPublishedAt, type).forEach { dest.writeString(it) }
        dest.writeInt(if (hasGiftProducts) 1 else 0)
        dest.writeString(imageUrl)
        // Permissions may be null. writeParcelable stores the class name with the object, and the
        // creator reads it back with Permissions' class loader.
        dest.writeParcelable(permissions, flags)
        dest.writeInt(if (canSubscribe) 1 else 0)
    }

    class MagazineCreator : Parcelable.Creator<Magazine> {
        /**
         * The !! on the first string holds for parcels made by writeToParcel, since id is a
         * non-null property and is written first.
         */
        override fun createFromParcel(p: Parcel): Magazine = Magazine(
            p.readString()!!, p.readString(), p.readString(), p.readString(), p.readString(),
            p.readInt() != 0, p.readValue(Boolean::class.java.classLoader) as Boolean?, p.readInt() != 0,
            p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            p.readInt() != 0, p.readString(),
            p.readParcelable(Permissions::class.java.classLoader), p.readInt() != 0
        )
        /**
         * The array holds only nulls; the caller fills it.
         */
        override fun newArray(size: Int): Array<Magazine?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Magazine> = MagazineCreator()
    }
}
