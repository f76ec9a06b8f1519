/*
 * Carries a reviewer's id, nickname and profile image fields, filled by Gson through the
 * serialized names and passed between Android components as a Parcelable.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Reviewer(
    // 아이디 고유번호
    @SerializedName("id")
    var id : String,
    // 닉네임
    @SerializedName("nickname")
    var nickname : String,
    // 프로필 사진(이미지)
    @SerializedName("picture")
    var picture : String?,
    // 프로필 사진 없는 경우, 등록되는 색상
    @SerializedName("pictureColor")
    var pictureColor : String?,
) : Parcelable {

    /**
     * Strings go out in declaration order, and the nullable picture fields are written even when
     * they are null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(nickname)
            writeString(picture)
            writeString(pictureColor)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reviewer> {
        /**
         * Reads the strings back in write order; a null id or nickname makes the !! assertion
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): Reviewer {
            return Reviewer(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Reviewer?> {
            return arrayOfNulls(size)
        }
    }

}
