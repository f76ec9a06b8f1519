/*
 * Share is a Parcelable value object carrying a cast's id, type, text, image and counts, plus
 * optional episode and magazine ids. writeToParcel and ShareCreator.createFromParcel must handle
 * the fields in exactly the same order, because the parcel stores values positionally with no
 * field names. Each nullable Int is stored as a presence flag followed by the value only when
 * present. equals, hashCode and toString all cover the same fifteen fields, so two instances with
 * equal contents compare equal.
 */
package com.quavalio.podbbang.module.share

import android.os.Parcel
import android.os.Parcelable

class Share constructor(
    var isShareCast : Boolean = true,
    val castId: String,
    val castType: String,
    val title : String ="",
    var description : String? = "",
    val image : String = "",
    val castLikeCount : Int? = null,
    val castSubscribeCount : Int? = null,
    val episodeId: String? = null,
    val episodeLikeCount : Int? = null,
    val episodeCommentCount : Int? = null,
    val episodeSeconds : Int? = null,
    val magazineId: String? = null,
    val magazineIssueId: String? = null,
    val magazineEpisodeId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format, so any added, removed or reordered field must be
     * changed identically in createFromParcel or every later read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean goes out as an int, and createFromParcel reads any non-zero value as true.
        dest.writeInt(if (isShareCast) 1 else 0)
        dest.writeString(castId)
        dest.writeString(castType)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(image)
        // Nullable Ints use a flag: castLikeCount = 5 writes 1 then 5, while null writes only 0.
        // This lets the reader tell null apart from a real zero.
        if(castLikeCount == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(castLikeCount)
        }
        if(castSubscribeCount == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(castSubscribeCount)
        }
        dest.writeString(episodeId)
        if(episodeLikeCount == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(episodeLikeCount)
        }
        if(episodeCommentCount == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(episodeCommentCount)
        }
        if(episodeSeconds == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(episodeSeconds)
        }
        dest.writeString(magazineId)
        dest.writeString(magazineIssueId)
        dest.writeString(magazineEpisodeId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Share> = ShareCreator()
    }

    /**
     * The no-arg constructor fills the non-null strings with empty strings, every nullable field
     * with null, and sets isShareCast to true.
     */
    constructor() : this(
            true,
            "",
            "",
            "",
            "",
            "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    class ShareCreator() : Parcelable.Creator<Share> {
        // Values are read back in the same sequence they were written.
        override fun createFromParcel(parcel: Parcel): Share {
            val isShareCast = parcel.readInt() != 0
            val castId = parcel.readString()
            val castType = parcel.readString()
            val title = parcel.readString()
            val description = parcel.readString()
            val image = parcel.readString()
            // The flag is read first, and the value is read only when the flag is non-zero, which
            // mirrors the 1/0 branches in writeToParcel.
            val castLikeCount = if(parcel.readInt() == 0) null else parcel.readInt()
            val castSubscribeCount = if(parcel.readInt() == 0) null else parcel.readInt()
            val episodeId = parcel.readString()
            val episodeLikeCount = if(parcel.readInt() == 0) null else parcel.readInt()
            val episodeCommentCount = if(parcel.readInt() == 0) null else parcel.readInt()
            val episodeSeconds = if(parcel.readInt() == 0) null else parcel.readInt()
            val magazineId = parcel.readString()
            val magazineIssueId = parcel.readString()
            val magazineEpisodeId = parcel.readString()

            // The !! on castId, castType, title and image throws NullPointerException if the
            // parcel holds null in those slots. description and the ids after it stay nullable.
            return Share(isShareCast, castId!!, castType!!, title!!, description, image!!, castLikeCount, castSubscribeCount, episodeId, episodeLikeCount, episodeCommentCount, episodeSeconds, magazineId, magazineIssueId, magazineEpisodeId)
        }

        // The returned array holds only nulls, which the framework fills in afterwards.
        override fun newArray(size: Int): Array<Share?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Equality is by value over every field. isShareCast and description are var, so changing them
     * after an instance is placed in a hash-based set or map alters its equality and hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Share) return false

        if (isShareCast != other.isShareCast) return false
        if (castId != other.castId) return false
        if (castType != other.castType) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (castLikeCount != other.castLikeCount) return false
        if (castSubscribeCount != other.castSubscribeCount) return false
        if (episodeId != other.episodeId) return false
        if (episodeLikeCount != other.episodeLikeCount) return false
        if (episodeCommentCount != other.episodeCommentCount) return false
        if (episodeSeconds != other.episodeSeconds) return false
        if (magazineId != other.magazineId) return false
        if (magazineIssueId != other.magazineIssueId) return false
        if (magazineEpisodeId != other.magazineEpisodeId) return false

        return true
    }

    /**
     * Each field is folded in with the usual multiply-by-31 scheme, and null fields contribute 0.
     * This keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = isShareCast.hashCode()
        result = 31 * result + castId.hashCode()
        result = 31 * result + castType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + image.hashCode()
        result = 31 * result + (castLikeCount?.hashCode() ?: 0)
        result = 31 * result + (castSubscribeCount?.hashCode() ?: 0)
        result = 31 * result + (episodeId?.hashCode() ?: 0)
        result = 31 * result + (episodeLikeCount?.hashCode() ?: 0)
        result = 31 * result + (episodeCommentCount?.hashCode() ?: 0)
        result = 31 * result + (episodeSeconds?.hashCode() ?: 0)
        result = 31 * result + (magazineId?.hashCode() ?: 0)
        result = 31 * result + (magazineIssueId?.hashCode() ?: 0)
        result = 31 * result + (magazineEpisodeId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Share(isShareCast=$isShareCast, castId=$castId, castType=$castType, title=$title, description=$description, image=$image, castLikeCount=$castLikeCount, castSubscribeCount=$castSubscribeCount, episodeId=$episodeId, episodeLikeCount=$episodeLikeCount, episodeCommentCount=$episodeCommentCount, episodeSeconds=$episodeSeconds, magazineId=$magazineId, magazineIssueId=$magazineIssueId, magazineEpisodeId=$magazineEpisodeId)"
    }
}
