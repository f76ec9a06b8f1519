/*
 * Carries a canSupport flag and a remainTime integer, and parcels them as two ints, the first
 * being 1 or 0 for the boolean.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SupportPermission(
	@SerializedName("canSupport")
	val canSupport: Boolean,
	@SerializedName("remainTime")
	val remainTime: Int
) : Parcelable {
	/**
	 * Equality uses both fields, the same ones that hashCode folds.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SupportPermission) return false

		if (canSupport != other.canSupport) return false
		if (remainTime != other.remainTime) return false

		return true
	}

	/**
	 * For example, canSupport true (Boolean hash 1231) and remainTime 10 give 31*1231+10 = 38171.
	 */
	override fun hashCode(): Int {
		var result = canSupport.hashCode()
		result = 31 * result + remainTime
		return result
	}

	override fun toString(): String {
		return "SupportPermission(canSupport=$canSupport, remainTime=$remainTime)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if (canSupport) 1 else 0)
		parcel.writeInt(remainTime)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SupportPermission> {
		override fun createFromParcel(parcel: Parcel): SupportPermission {
			// Reads in write order, and any non-zero first int becomes true.
			return SupportPermission(
				parcel.readInt() != 0,
				parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<SupportPermission?> {
			return arrayOfNulls(size)
		}
	}
}
