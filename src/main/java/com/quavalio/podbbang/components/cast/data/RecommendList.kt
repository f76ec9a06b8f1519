/*
 * Wraps a list of RecommendEntity objects that defaults to empty when no argument is given. It
 * parcels the list as a count followed by each entity's fields written inline.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommendList(
	@SerializedName("recommends")
	val recommends: List<RecommendEntity> = emptyList()
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RecommendList) return false

		if (recommends != other.recommends) return false

		return true
	}

	override fun hashCode(): Int {
		return recommends.hashCode()
	}

	override fun toString(): String {
		return "RecommendList(recommends=$recommends)"
	}

	/**
	 * No class name or null marker is written per element, so the reader depends on the count and
	 * on RecommendEntity's fixed field order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(recommends.size)
		for (recommend in recommends) {
			recommend.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RecommendList> {
		override fun createFromParcel(parcel: Parcel): RecommendList {
			val size = parcel.readInt()
			val recommends = ArrayList<RecommendEntity>(size)
			// A written size of 0 skips the loop and yields an empty list.
			for (i in 0 until size) {
				recommends.add(RecommendEntity.CREATOR.createFromParcel(parcel))
			}
			return RecommendList(recommends)
		}

		override fun newArray(size: Int): Array<RecommendList?> {
			return arrayOfNulls(size)
		}
	}
}
