/*
 * Wraps one page of episodes with optional Summary and Paging parts. It parcels them as the list
 * size, the entities in order, then a 0/1 presence marker before each of the two optional parts.
 * The Parcel constructor reads this layout back in the same order, rebuilding each entity through
 * EpisodeEntity.CREATOR.
 */
package com.quavalio.podbbang.components.episode.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EpisodePaging(
    @SerializedName("data") val data: List<EpisodeEntity>,
    @SerializedName("summary") val summary: Summary?,
    @SerializedName("paging") val paging: Paging?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // element count followed by the entities, without per-element markers
        List(parcel.readInt()) { EpisodeEntity.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else Summary.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Paging.CREATOR.createFromParcel(parcel)
    )

    /**
     * data is compared as a List, element by element in order via EpisodeEntity.equals, so the
     * same episodes in a different order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EpisodePaging) {
            return false
        }

        val that: EpisodePaging = other

        if (this.data != that.data) {
            return false
        }
        if (this.summary != that.summary) {
            return false
        }
        if (this.paging != that.paging) {
            return false
        }
        return true
    }

    /**
     * The List hash combines element hashes in order, so mutating a var property of any contained
     * EpisodeEntity changes this hash too.
     */
    override fun hashCode(): Int {
        var result: Int = this.data.hashCode()
        result = 31 * result + (if (this.summary != null) this.summary.hashCode() else 0)
        result = 31 * result + (if (this.paging != null) this.paging.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        return "EpisodePaging(data=${this.data}, summary=${this.summary}, paging=${this.paging})"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty data list writes just 0, and the constructor's List(0) reads back an empty list
        // without touching any entity data.
        dest.writeInt(this.data.size)
        this.data.forEach { value -> value.writeToParcel(dest, flags) }
        if (this.summary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.summary!!.writeToParcel(dest, flags)
        }
        if (this.paging == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.paging!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class EpisodePagingCreator : Parcelable.Creator<EpisodePaging> {
        override fun createFromParcel(parcel: Parcel): EpisodePaging {
            return EpisodePaging(parcel)
        }

        override fun newArray(size: Int): Array<EpisodePaging?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodePaging> = EpisodePagingCreator()
    }
}
