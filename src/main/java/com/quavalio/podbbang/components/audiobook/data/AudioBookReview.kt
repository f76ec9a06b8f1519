/*
 * Holds one audiobook review as parsed by Gson and parcels it in a hand-written layout: id, an
 * optional reviewer behind a flag, score, message, state and creation time. The parcel constructor
 * mirrors writeToParcel's order field by field.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AudioBookReview(
    // 아이디
    @SerializedName("id")
    val id: String,
    // 리뷰어
    @SerializedName("user")
    val user: Reviewer?,
    // 별점
    @SerializedName("score")
    val score: Float,
    // 리뷰 메세지
    @SerializedName("message")
    val message: String,
    // 리뷰 상태
    @SerializedName("state")
    val state: String?,
    // 리뷰 생성일
    @SerializedName("createdAt")
    val createdAt: String,
) : Parcelable {
    /**
     * Mixes every property with the 31-multiplier scheme, and a null user or state contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + score.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioBookReview(id=$id, user=$user, score=$score, message=$message, state=$state, createdAt=$createdAt)"
    }

    /**
     * The non-null assertions on id, message and createdAt throw NullPointerException if the
     * parcel holds a null string in those slots, while state may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let {Reviewer.CREATOR.createFromParcel(parcel)},
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)

        // Writes flag 1 before the reviewer's own fields, or a lone 0 when there is none, matching
        // the takeIf check on read.
        user?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeFloat(score)
        parcel.writeString(message)
        parcel.writeString(state)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioBookReview> {
        override fun createFromParcel(parcel: Parcel): AudioBookReview {
            return AudioBookReview(parcel)
        }

        override fun newArray(size: Int): Array<AudioBookReview?> {
            return arrayOfNulls(size)
        }
    }
}
