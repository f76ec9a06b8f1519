/*
 * Describes one playlist by its id, name and episode count. Gson fills it from the id, name and
 * episode_count keys, and it is passed between Android components as a Parcelable by writing and
 * reading those three values in that order.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PlayListItem(id: String, name: String, episodeCount: Int) : Parcelable {
    /**
     * The setters are private, so after construction only code in this class or reflection, such
     * as Gson's field assignment, can change these values.
     */
    @SerializedName("id")
    var id: String
        private set

    @SerializedName("name")
    var name: String
        private set

    @SerializedName("episode_count")
    var episodeCount: Int
        private set

    /**
     * Copies the constructor parameters into the properties. They are needed because the
     * parameters are plain parameters, not val or var.
     */
    init {
        this.id = id
        this.name = name
        this.episodeCount = episodeCount
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(episodeCount)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayListItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (episodeCount != other.episodeCount) return false

        return true
    }

    /**
     * Worked example: with an id hash of a, a name hash of b and 5 episodes, the result is
     * (a*31+b)*31+5.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + episodeCount
        return result
    }

    override fun toString(): String {
        return "PlayListItem(id=$id, name=$name, episodeCount=$episodeCount)"
    }

    class PlayListItemCreator : Parcelable.Creator<PlayListItem> {
        override fun createFromParcel(`in`: Parcel): PlayListItem {
            // orEmpty turns a null string read from the parcel into an empty string, keeping id
            // and name non-null.
            return PlayListItem(
                id = `in`.readString().orEmpty(),
                name = `in`.readString().orEmpty(),
                episodeCount = `in`.readInt()
            )
        }

        override fun newArray(size: Int): Array<PlayListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayListItem> = PlayListItemCreator()
    }
}
