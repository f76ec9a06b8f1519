/*
 * Represents one recommendation entry that Gson deserializes and Android components pass around as
 * a Parcelable. Its hand-written equals, hashCode and toString replace the ones the data class
 * would generate and cover all eight properties, the private ones included.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommendEntity(
	@SerializedName("sectionYear")
	private val sectionYear: Int,
	@SerializedName("sectionMonth")
	private val sectionMonth: Int,
	@SerializedName("castNo")
	val castNo: String,
	@SerializedName("title")
	val title: String?,
	@SerializedName("image")
	val image: String,
	@SerializedName("introduce")
	private val introduce: String?,
	@SerializedName("comments")
	val comments: String?,
	@SerializedName("episodeNo")
	private val episodeNo: String?
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RecommendEntity) return false

		if (sectionYear != other.sectionYear) return false
		if (sectionMonth != other.sectionMonth) return false
		if (castNo != other.castNo) return false
		if (title != other.title) return false
		if (image != other.image) return false
		if (introduce != other.introduce) return false
		if (comments != other.comments) return false
		if (episodeNo != other.episodeNo) return false

		return true
	}

	/**
	 * Seeds the hash with sectionYear itself, then folds each later field with multiplier 31, and
	 * a null nullable string adds 0. For example, sectionYear 2 and sectionMonth 3 give 31*2+3 =
	 * 65 before castNo is folded in.
	 */
	override fun hashCode(): Int {
		var result = sectionYear
		result = 31 * result + sectionMonth
		result = 31 * result + castNo.hashCode()
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + image.hashCode()
		result = 31 * result + (introduce?.hashCode() ?: 0)
		result = 31 * result + (comments?.hashCode() ?: 0)
		result = 31 * result + (episodeNo?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "RecommendEntity(sectionYear=$sectionYear, sectionMonth=$sectionMonth, castNo=$castNo, title=$title, image=$image, introduce=$introduce, comments=$comments, episodeNo=$episodeNo)"
	}

	/**
	 * Writes two ints, then six strings; writeString accepts the nullable title, introduce,
	 * comments and episodeNo.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(sectionYear)
		parcel.writeInt(sectionMonth)
		parcel.writeString(castNo)
		parcel.writeString(title)
		parcel.writeString(image)
		parcel.writeString(introduce)
		parcel.writeString(comments)
		parcel.writeString(episodeNo)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RecommendEntity> {
		override fun createFromParcel(parcel: Parcel): RecommendEntity {
			// Reads the arguments in constructor order, which is also the write order. castNo and
			// image are non-null properties, so their reads use !! and throw on a null.
			return RecommendEntity(
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<RecommendEntity?> {
			return arrayOfNulls(size)
		}
	}
}
