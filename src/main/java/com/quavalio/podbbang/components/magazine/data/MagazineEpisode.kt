/*
 * Holds one magazine episode parsed from Gson-annotated JSON and passes it between Android
 * components as a Parcel. writeToParcel and the secondary constructor share one fixed field order,
 * and CREATOR relies on that order to rebuild the object. Each nullable field is written as a
 * presence flag of 0 or 1, followed by its value only when the flag is 1. The nested issue, media
 * and file objects are written and read by their own Parcelable code at the same position in the
 * stream.
 */
package com.quavalio.podbbang.components.magazine.data

import com.quavalio.podbbang.components.cast.data.Notice.Files
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MagazineEpisode (
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("summary")
    val summary: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("isFree")
    val isFree: Boolean,
    @SerializedName("issue")
    var issue: MagazineIssue?,
    @SerializedName("media")
    val media: MagazineMedia?,
    var categorySelectUid: Int? = null,
    @SerializedName("files")
    var files: ArrayList<Files>? = null

) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both places, or every later read takes the wrong slot. The !! calls throw if a
     * string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else MagazineIssue.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MagazineMedia.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else arrayListOf<Files>().apply {
            // The count comes after the presence flag. A list written as 1, 2, file, file comes
            // back with two entries, while a flag of 1 with a count of 0 gives an empty list
            // rather than null.
            repeat(parcel.readInt()) {
                this.add(
                    Files.CREATOR.createFromParcel(parcel)
                )
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        this.writeString(id)
        this.writeString(title)
        this.writeString(subTitle)
        this.writeString(summary)
        this.writeString(description)
        this.writeString(image)
        this.writeInt(if (isFree) 1 else 0)
        // issue is a var, so the compiler cannot smart-cast it after the null check, hence the !!.
        if (issue == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            issue!!.writeToParcel(dest, flags)
        }

        if (media == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            media.writeToParcel(dest, flags)
        }

        // For a value of 7 this writes 1 then 7, while null writes only 0.
        if (categorySelectUid == null) this.writeInt(0) else {
            this.writeInt(1)
            categorySelectUid?.let {
                this.writeInt(it)
            }
        }

        if (files == null) this.writeInt(0)
        else {
            this.writeInt(1)
            files?.let { fileList ->
                this.writeInt(fileList.size)
                fileList.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MagazineEpisode> {
        override fun createFromParcel(parcel: Parcel): MagazineEpisode {
            return MagazineEpisode(parcel)
        }

        override fun newArray(size: Int): Array<MagazineEpisode?> {
            return arrayOfNulls(size)
        }
    }

}
