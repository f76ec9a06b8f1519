/*
 * Describes one ranking row parsed by Gson and lets it pass through a Parcel. writeToParcel and
 * createFromParcel must handle fields in exactly the same order. The category and the two nullable
 * Booleans are each preceded by an int presence flag, so every read after them depends on the flag
 * just read.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RankEntity(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("category")
    val category: CategoryEntity?,
    @SerializedName("copyright")
    val copyright: String,
    @SerializedName("subscribeCount")
    val subscribeCount: Int,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("rankChange")
    val rankChange: String?,
    @SerializedName("onAir")
    val onAir: Boolean?,
    @SerializedName("isAdultOnly")
    val isAdultOnly: Boolean?,
    @SerializedName("updatedAt")
    val updatedAt: String?
): Parcelable {
    /**
     * Defaults are empty strings, zero counts and null for optional fields, except rankChange,
     * which gets an empty string. Gson can use a no-argument constructor, and then fields missing
     * from the JSON keep these values.
     */
    constructor() : this("", null, "", "", null, "", 0, 0, "", null, null, null)

    companion object CREATOR : Parcelable.Creator<RankEntity> {
        override fun createFromParcel(parcel: Parcel): RankEntity {
            return RankEntity(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let {
                    // CategoryEntity reads its own fields straight after the flag, so its write
                    // and read order must agree as well.
                    if(it != 0) CategoryEntity.createFromParcel(parcel) else null
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                // presence flag, then the value itself
                parcel.readInt().let {
                    if(it != 0) parcel.readInt() != 0 else null
                },
                parcel.readInt().let {
                    if(it != 0) parcel.readInt() != 0 else null
                },
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<RankEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(image)
        category?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(copyright)
        parcel.writeInt(subscribeCount)
        parcel.writeInt(rank)
        parcel.writeString(rankChange)

        // Example: onAir = false writes 1 then 0 and reads back as false; onAir = null writes only
        // 0 and reads back as null.
        onAir?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        }  ?: kotlin.run {
            parcel.writeInt(0)
        }

        isAdultOnly?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        }  ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(updatedAt)
    }
}
