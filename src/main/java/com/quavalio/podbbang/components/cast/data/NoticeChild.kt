/*
 * Wraps a single required content string so Gson can parse it and Android can pass it between
 * components as a Parcelable. The parcel holds only that one string.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NoticeChild(
	@SerializedName("content")
	private val content: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoticeChild) return false

        if (content != other.content) return false

        return true
    }

    /**
     * content is private, so code outside this class reads it only through this getter.
     */
    fun getContent() : String {
        return content
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "NoticeChild(content=$content)"
    }

    class NoticeChildCreator : Parcelable.Creator<NoticeChild> {
        /**
         * The !! throws NullPointerException if the parcel holds a null string, which keeps
         * content non-null.
         */
        override fun createFromParcel(parcel: Parcel): NoticeChild {
            return NoticeChild(
                content = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NoticeChild?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeChild> = NoticeChildCreator()
    }
}
