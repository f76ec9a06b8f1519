/*
 * Wraps a list of Bookmark, empty by default, and parcels it as a count followed by each
 * Bookmark's own fields, with no class name per item.
 */
package com.quavalio.podbbang.components.bookmark.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BookmarkList(
    @SerializedName("data") val data: List<Bookmark> = listOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    class BookmarkListCreator : Parcelable.Creator<BookmarkList> {
        override fun createFromParcel(source: Parcel): BookmarkList {
            val size = source.readInt()
            val list = ArrayList<Bookmark>(size)
            repeat(size) {
                // Calls Bookmark's creator directly rather than readParcelable, because
                // writeToParcel wrote bare fields with no class name. Both sides must keep this
                // same form.
                list.add(Bookmark.CREATOR.createFromParcel(source))
            }
            return BookmarkList(list)
        }
        override fun newArray(size: Int): Array<BookmarkList?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        data.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkList> = BookmarkListCreator()
    }
}
