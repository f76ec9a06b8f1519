/*
 * Holds one live-broadcast record that Gson fills from the JSON keys in its annotations, and lets
 * that record travel between Android components as a Parcelable. writeToParcel and
 * LiveEntityCreator handle the fields in the same fixed order, so a change to one must be made in
 * the other too.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LiveEntity (
	@SerializedName("title") val title: String?,
	@SerializedName("description") private val description: String?,
	@SerializedName("status") private val status: String?,
	@SerializedName("onair") val onair: Boolean?,
	@SerializedName("url") val url: String?,
	@SerializedName("since") val since: String?,
	@SerializedName("until") val until: String?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(title)
		dest.writeString(description)
		dest.writeString(status)
		// The nullable Boolean is stored as two ints: first a presence flag, then 1 or 0. This
		// lets null survive the round trip.
		if (onair == null) {
			dest.writeInt(0) // null 여부
		} else {
			dest.writeInt(1) // null 여부
			dest.writeInt(if (onair) 1 else 0) // 값 있음 처리
		}
		dest.writeString(url)
		dest.writeString(since)
		dest.writeString(until)
	}
	
	class LiveEntityCreator : Parcelable.Creator<LiveEntity> {
		/**
		 * Reads the fields in the order writeToParcel wrote them. When the onair flag is 0, no
		 * second int is read and onair becomes null.
		 */
		override fun createFromParcel(source: Parcel): LiveEntity {
			return LiveEntity(
				title = source.readString(),
				description = source.readString(),
				status = source.readString(),
				onair = if (source.readInt() != 0) source.readInt() != 0 else null,
				url = source.readString(),
				since = source.readString(),
				until = source.readString()
			)
		}
		
		override fun newArray(size: Int): Array<LiveEntity?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LiveEntity> = LiveEntityCreator()
	}
}
