/*
 * Holds one episode as mapped from JSON by Gson through the @SerializedName keys, and carries it
 * across Android Parcel boundaries with a hand-written Parcelable implementation. writeToParcel
 * and the Parcel constructor must handle the same 27 properties in the same order. Strings and
 * ints go in directly and booleans as 1 or 0. Each nullable nested object goes in as a 0/1
 * presence int followed, when 1, by that object's own parcel layout. equals and hashCode are
 * written out over the same 27 properties, so they stay consistent with each other, and the static
 * CREATOR is what the Android framework uses to rebuild instances from a Parcel.
 */
package com.quavalio.podbbang.components.episode.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Properties declared var (id, channel, title, media, likeCount) can change after construction,
 * and since hashCode reads them, an instance changed while stored as a hash key or set element
 * will no longer be found there. Every parameter has a default, so an instance can be built with
 * no arguments.
 */
data class EpisodeEntity(
    @SerializedName("id") var id: String = "",
    @SerializedName("channel") var channel: EpisodeCast? = null,
    @SerializedName("title") var title: String = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("image") val image: String? = "",
    @SerializedName("media") var media: EpisodeMedia? = null,
    @SerializedName("likeCount") var likeCount: Int = 0,
    @SerializedName("isAdultOnly") val isAdultOnly: Boolean = false,
    @SerializedName("isFree") val isFree: Boolean = true,
    @SerializedName("isPaid") val isPaid: Boolean = false,
    @SerializedName("canDownload") val canDownload: Boolean = false,
    @SerializedName("canDownloadMessage") val canDownloadMessage: String = "",
    @SerializedName("pay") val pay: EpisodePay? = null,
    @SerializedName("sellEndAt") val sellEndAt: String? = null,
    @SerializedName("publishedAt") val publishedAt: String = "",
    @SerializedName("commentCount") val commentCount: Int = 0,
    @SerializedName("paging") val paging: EpisodePrevNext? = null,
    @SerializedName("playlist") val playlist: Playlist? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("defaultImage") val defaultImage: String? = null,
    @SerializedName("episode_info") val episodeInfo: String? = null,
    @SerializedName("episode_info_color_light") val episodeInfoColorLight: String? = null,
    @SerializedName("episode_info_color_dark") val episodeInfoColorDark: String? = null,
    @SerializedName("episode_state") val episodeState: String? = null,
    @SerializedName("episode_state_message") val episodeStateMessage: String? = null,
    @SerializedName("canPay") val canPay: Boolean = true,
    @SerializedName("canPayMessage") val canPayMessage: String? = null,
) : Parcelable {
    // Reads values back in exactly the order writeToParcel wrote them; any mismatch shifts every
    // later read onto the wrong data. The !! on id, title, canDownloadMessage and publishedAt
    // throws NullPointerException if the parcel held null in that slot. For each nested object the
    // leading int is the presence marker: 0 yields null, and any other value reads the object in
    // place. The channel is rebuilt through kotlinx.parcelize's parcelableCreator lookup for
    // EpisodeCast, while the other nested objects use their CREATOR fields.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcelableCreator<EpisodeCast>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else EpisodeMedia.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else EpisodePay.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else EpisodePrevNext.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Playlist.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
    ) {
    }


    // Compares all 27 properties and returns false at the first difference; nested objects such as
    // channel, media and pay are compared with their own equals, and a null property equals only
    // another null.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EpisodeEntity) {
            return false
        }

        val that: EpisodeEntity = other

        if (this.id != that.id) {
            return false
        }
        if (this.channel != that.channel) {
            return false
        }
        if (this.title != that.title) {
            return false
        }
        if (this.description != that.description) {
            return false
        }
        if (this.image != that.image) {
            return false
        }
        if (this.media != that.media) {
            return false
        }
        if (this.likeCount != that.likeCount) {
            return false
        }
        if (this.isAdultOnly != that.isAdultOnly) {
            return false
        }
        if (this.isFree != that.isFree) {
            return false
        }
        if (this.isPaid != that.isPaid) {
            return false
        }
        if (this.canDownload != that.canDownload) {
            return false
        }
        if (this.canDownloadMessage != that.canDownloadMessage) {
            return false
        }
        if (this.pay != that.pay) {
            return false
        }
        if (this.sellEndAt != that.sellEndAt) {
            return false
        }
        if (this.publishedAt != that.publishedAt) {
            return false
        }
        if (this.commentCount != that.commentCount) {
            return false
        }
        if (this.paging != that.paging) {
            return false
        }
        if (this.playlist != that.playlist) {
            return false
        }
        if (this.subtitle != that.subtitle) {
            return false
        }
        if (this.defaultImage != that.defaultImage) {
            return false
        }
        if (this.episodeInfo != that.episodeInfo) {
            return false
        }
        if (this.episodeInfoColorLight != that.episodeInfoColorLight) {
            return false
        }
        if (this.episodeInfoColorDark != that.episodeInfoColorDark) {
            return false
        }
        if (this.episodeState != that.episodeState) {
            return false
        }
        if (this.episodeStateMessage != that.episodeStateMessage) {
            return false
        }
        if (this.canPay != that.canPay) {
            return false
        }
        if (this.canPayMessage != that.canPayMessage) {
            return false
        }
        return true
    }

    // Folds each property into result as result = 31 * result + h, in the same order as equals.
    // Null properties contribute 0, Int fields are added directly, and Booleans hash to 1231 for
    // true and 1237 for false; overflow wraps silently. For example, an id of "" hashes to 0, and
    // a null channel then keeps the result at 31 * 0 + 0 = 0.
    override fun hashCode(): Int {
        var result: Int = this.id.hashCode()
        result = 31 * result + (if (this.channel != null) this.channel.hashCode() else 0)
        result = 31 * result + this.title.hashCode()
        result = 31 * result + (if (this.description != null) this.description.hashCode() else 0)
        result = 31 * result + (if (this.image != null) this.image.hashCode() else 0)
        result = 31 * result + (if (this.media != null) this.media.hashCode() else 0)
        result = 31 * result + this.likeCount
        result = 31 * result + this.isAdultOnly.hashCode()
        result = 31 * result + this.isFree.hashCode()
        result = 31 * result + this.isPaid.hashCode()
        result = 31 * result + this.canDownload.hashCode()
        result = 31 * result + this.canDownloadMessage.hashCode()
        result = 31 * result + (if (this.pay != null) this.pay.hashCode() else 0)
        result = 31 * result + (if (this.sellEndAt != null) this.sellEndAt.hashCode() else 0)
        result = 31 * result + this.publishedAt.hashCode()
        result = 31 * result + this.commentCount
        result = 31 * result + (if (this.paging != null) this.paging.hashCode() else 0)
        result = 31 * result + (if (this.playlist != null) this.playlist.hashCode() else 0)
        result = 31 * result + (if (this.subtitle != null) this.subtitle.hashCode() else 0)
        result = 31 * result + (if (this.defaultImage != null) this.defaultImage.hashCode() else 0)
        result = 31 * result + (if (this.episodeInfo != null) this.episodeInfo.hashCode() else 0)
        result = 31 * result + (if (this.episodeInfoColorLight != null) this.episodeInfoColorLight.hashCode() else 0)
        result = 31 * result + (if (this.episodeInfoColorDark != null) this.episodeInfoColorDark.hashCode() else 0)
        result = 31 * result + (if (this.episodeState != null) this.episodeState.hashCode() else 0)
        result = 31 * result + (if (this.episodeStateMessage != null) this.episodeStateMessage.hashCode() else 0)
        result = 31 * result + this.canPay.hashCode()
        result = 31 * result + (if (this.canPayMessage != null) this.canPayMessage.hashCode() else 0)
        return result
    }

    // Nested objects are embedded through their own toString and nulls print as null, so a fully
    // populated entity gives a long string.
    override fun toString(): String {
        return "EpisodeEntity(id=${this.id}, channel=${this.channel}, title=${this.title}, description=${this.description}, image=${this.image}, media=${this.media}, likeCount=${this.likeCount}, isAdultOnly=${this.isAdultOnly}, isFree=${this.isFree}, isPaid=${this.isPaid}, canDownload=${this.canDownload}, canDownloadMessage=${this.canDownloadMessage}, pay=${this.pay}, sellEndAt=${this.sellEndAt}, publishedAt=${this.publishedAt}, commentCount=${this.commentCount}, paging=${this.paging}, playlist=${this.playlist}, subtitle=${this.subtitle}, defaultImage=${this.defaultImage}, episodeInfo=${this.episodeInfo}, episodeInfoColorLight=${this.episodeInfoColorLight}, episodeInfoColorDark=${this.episodeInfoColorDark}, episodeState=${this.episodeState}, episodeStateMessage=${this.episodeStateMessage}, canPay=${this.canPay}, canPayMessage=${this.canPayMessage})"
    }

    // Writes the layout the Parcel constructor reads; a property added, removed or reordered here
    // must change there at the same position.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        // channel is a var, so the compiler cannot smart-cast it after this check, hence the !!
        // below; the 0 or 1 marker tells the reader whether an EpisodeCast follows.
        if (this.channel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.channel!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.title)
        // description and image are nullable but need no marker, because writeString records null
        // itself and the constructor reads them back without !!.
        dest.writeString(this.description)
        dest.writeString(this.image)
        if (this.media == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.media!!.writeToParcel(dest, flags)
        }
        dest.writeInt(this.likeCount)
        // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(if (this.isAdultOnly) 1 else 0)
        dest.writeInt(if (this.isFree) 1 else 0)
        dest.writeInt(if (this.isPaid) 1 else 0)
        dest.writeInt(if (this.canDownload) 1 else 0)
        dest.writeString(this.canDownloadMessage)
        if (this.pay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.pay!!.writeToParcel(dest, flags)
        }
        // sellEndAt may be null; like the other nullable strings it is written as is and read back
        // without !!.
        dest.writeString(this.sellEndAt)
        dest.writeString(this.publishedAt)
        dest.writeInt(this.commentCount)
        if (this.paging == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.paging!!.writeToParcel(dest, flags)
        }
        if (this.playlist == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.playlist!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.subtitle)
        dest.writeString(this.defaultImage)
        dest.writeString(this.episodeInfo)
        dest.writeString(this.episodeInfoColorLight)
        dest.writeString(this.episodeInfoColorDark)
        dest.writeString(this.episodeState)
        dest.writeString(this.episodeStateMessage)
        dest.writeInt(if ( this.canPay ) 1 else 0)
        dest.writeString(this.canPayMessage)
    }

    // 0 declares that no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Builds instances through the Parcel constructor; newArray returns an array of the requested
    // size holding only nulls.
    class EpisodeEntityCreator : Parcelable.Creator<EpisodeEntity> {
        override fun createFromParcel(parcel: Parcel): EpisodeEntity {
            return EpisodeEntity(parcel)
        }

        override fun newArray(size: Int): Array<EpisodeEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EpisodeEntity> = EpisodeEntityCreator()
    }
}
