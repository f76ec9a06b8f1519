/*
 * Carries the full record behind one comment image: its content, created value, image, author
 * profile, orders and best values, and ids that link it to its parent comment, episode and cast.
 * Gson fills it using the @SerializedName keys, and Data holds up to three of these. In a parcel,
 * all thirteen fields are written as strings in declaration order and read back in that same
 * order.
 */
package com.quavalio.podbbang.components.replyment.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageDetail(
    @SerializedName("background_color")
    val backgroundColor: String,

    @SerializedName("best")
    val best: String,

    @SerializedName("commentContent")
    val commentContent: String,

    @SerializedName("commentCreated")
    val commentCreated: String,

    @SerializedName("commentImage")
    val commentImage: String,

    @SerializedName("orders")
    val orders: String,

    @SerializedName("parent_podbbang_comment_uid")
    val parentCommentId: String,

    @SerializedName("podbbang_comment_uid")
    val commentId: String,

    @SerializedName("podbbang_item_uid")
    val episodeId: String,

    @SerializedName("podbbang_uid")
    val castId: String,

    @SerializedName("profileImage")
    val profileImage: String,

    @SerializedName("profileName")
    val profileName: String,

    @SerializedName("type")
    val type: String
) : Parcelable {
    /**
     * Every field is non-null and read with !!, so a null string in any of the thirteen slots
     * makes reconstruction throw. If writeToParcel is reordered without this list, field values
     * are swapped with no error, because all the slots are strings.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(backgroundColor)
        writeString(best)
        writeString(commentContent)
        writeString(commentCreated)
        writeString(commentImage)
        writeString(orders)
        writeString(parentCommentId)
        writeString(commentId)
        writeString(episodeId)
        writeString(castId)
        writeString(profileImage)
        writeString(profileName)
        writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageDetail> = object : Parcelable.Creator<ImageDetail> {
            override fun createFromParcel(source: Parcel): ImageDetail = ImageDetail(source)
            override fun newArray(size: Int): Array<ImageDetail?> = arrayOfNulls(size)
        }
    }
}
