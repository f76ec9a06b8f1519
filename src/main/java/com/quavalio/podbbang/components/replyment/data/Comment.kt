/*
 * Holds one comment record that Gson fills from JSON using the @SerializedName keys, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor reads fields in the same
 * order that writeToParcel writes them, so the two must always change together. CREATOR is the
 * hook Android calls to rebuild instances.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("no")
    val id: String,

    // cast number
    @SerializedName("castNo")
    val castNo: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("profileNo")
    val profileNo: String?,

    @SerializedName("profileName")
    val profileName: String?,

    @SerializedName("bgcolor")
    val bgcolor: String?,

    @SerializedName("comment")
    val comment: String?,

    @SerializedName("date")
    val date: Long?,

    @SerializedName("update")
    val update: Long?,

    @SerializedName("supportPrice")
    val supportPrice: String?,

    @SerializedName("commentBgColor")
    val commentBgColor: String?,

    @SerializedName("profileImage")
    val profileImage: String?
) : Parcelable {
    /**
     * The first three strings are read with !!, so a parcel with null in the id, castNo or type
     * slot throws here. Each nullable Long is read as a flag int, where 0 means null, and the long
     * follows only when the flag is nonzero.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readLong(),
        if (source.readInt() == 0) null else source.readLong(),
        source.readString(),
        source.readString(),
        source.readString()
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(castNo)
        writeString(type)
        writeString(profileNo)
        writeString(profileName)
        writeString(bgcolor)
        writeString(comment)
        // A Parcel has no null Long, so date and update each get a flag. Null writes only 0.
        // Otherwise it writes 1 and then the value, so date = 5 writes 1, 5.
        if (date == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(date)
        }
        if (update == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(update)
        }
        writeString(supportPrice)
        writeString(commentBgColor)
        writeString(profileImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment = Comment(source)
            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
