/*
 * Holds a club record from JSON and parcels all seven of its string fields: its id, a channelId,
 * title, description, creation time, and a state with its display text. writeToParcel writes them
 * in declaration order, and the Parcel constructor, used by the @JvmField CREATOR, reads them back
 * in that order.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Club(
    @SerializedName("id")
    val id: String,
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("stateText")
    val stateText: String
):Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each !! throws if the parcel holds null at that position, so these reads must stay in step
     * with the order writeToParcel uses.
     */
    constructor(source: Parcel) : this(
        id = source.readString()!!,
        channelId = source.readString()!!,
        title = source.readString()!!,
        description = source.readString()!!,
        createdAt = source.readString()!!,
        state = source.readString()!!,
        stateText = source.readString()!!,
    )

    /**
     * with(dest) makes each writeString target the destination parcel. The order here is the
     * contract the Parcel constructor reads against.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(channelId)
        writeString(title)
        writeString(description)
        writeString(createdAt)
        writeString(state)
        writeString(stateText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Club> {
            override fun createFromParcel(source: Parcel): Club = Club(source)

            override fun newArray(size: Int): Array<Club?> = arrayOfNulls(size)
        }
    }
}
