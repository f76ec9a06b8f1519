/*
 * Describes one banner as four strings and three ints, parsed by Gson and parcelled field by
 * field. Banners nests this exact layout for each element.
 */
package com.quavalio.podbbang.components.banner.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("no")
    val no: String,  // 배너 고유번호
    @SerializedName("type")
    val type: String, // 배너 타입
    @SerializedName("image")
    val image: String, // 이미지 경로
    @SerializedName("link")
    val link: String, // 이미지 선택시 이동 웹 페이지
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("period")
    val period: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes four strings, then three ints, in declaration order; createFromParcel reads them back
     * in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(no)
        writeString(type)
        writeString(image)
        writeString(link)
        writeInt(width)
        writeInt(height)
        writeInt(period)
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            // Every string is asserted non-null with !!, so a parcel carrying a null string
            // throws.
            return Banner(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
