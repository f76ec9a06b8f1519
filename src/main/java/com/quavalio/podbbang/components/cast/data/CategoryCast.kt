/*
 * Holds one cast entry as Gson maps it from JSON, where several JSON keys differ from the property
 * names (for example "id" fills no and "subscribeCount" fills subscriptionsCount), and lets it
 * move between Android components as a Parcelable. writeToParcel writes the ten fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The two sequences must stay aligned whenever a field is added or moved.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryCast(
    @SerializedName("id")
    val no: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("isAdultOnly")
    val isAdult: Boolean,
    @SerializedName("subscribeCount")
    val subscriptionsCount: String,
    @SerializedName("createdAt")
    val CreateEpisodeDate: String,
    @SerializedName("updatedAt")
    val recentEpisodeDate: String, // 가장 최신 업데이트된 에피소드 업로드 날짜
    @SerializedName("isUpdateAtToday")
    val isEpisodeUpdate: Boolean, // 최신 에피소드가 오늘 업데이트 됬는지 여부
    @SerializedName("updatedAtText")
    val updatedAtText: String
): Parcelable {
    override fun toString(): String {
        return "CategoryCast(no=$no, title=$title, description=$description, image=$image, isAdult=$isAdult, " +
                "subscriptionsCount=$subscriptionsCount, CreateEpisodeDate=$CreateEpisodeDate, recentEpisodeDate=$recentEpisodeDate, " +
                "isEpisodeUpdate=$isEpisodeUpdate, updatedAtText=$updatedAtText)"
    }

    /**
     * Reads strings and booleans in exactly the sequence writeToParcel wrote them. Each !! throws
     * NullPointerException if the parcel yields null at that position, and each boolean comes back
     * true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        no = parcel.readString()!!,
        title = parcel.readString()!!,
        description = parcel.readString()!!,
        image = parcel.readString()!!,
        isAdult = parcel.readInt() != 0,
        subscriptionsCount = parcel.readString()!!,
        CreateEpisodeDate = parcel.readString()!!,
        recentEpisodeDate = parcel.readString()!!,
        isEpisodeUpdate = parcel.readInt() != 0,
        updatedAtText = parcel.readString()!!
    ) {
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        // Booleans are stored as ints, 1 for true and 0 for false, so a false isAdult becomes 0
        // and reads back as false through != 0.
        parcel.writeInt(if (isAdult) 1 else 0)
        parcel.writeString(subscriptionsCount)
        parcel.writeString(CreateEpisodeDate)
        parcel.writeString(recentEpisodeDate)
        parcel.writeInt(if (isEpisodeUpdate) 1 else 0)
        parcel.writeString(updatedAtText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this named companion as the static CREATOR field Android looks for. Each
     * createFromParcel call builds a new instance starting from the parcel's current read
     * position.
     */
    companion object CREATOR : Parcelable.Creator<CategoryCast> {
        override fun createFromParcel(parcel: Parcel): CategoryCast {
            return CategoryCast(parcel)
        }

        override fun newArray(size: Int): Array<CategoryCast?> {
            return arrayOfNulls(size)
        }
    }
}
