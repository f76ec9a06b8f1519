/*
 * Holds one magazine issue read from Gson-annotated JSON and passes it between Android components
 * as a Parcel. The issue carries its pricing, permission flags, video, payment state, episodes and
 * payment methods. CREATOR.createFromParcel and writeToParcel must agree on one field sequence:
 * strings and ints are written directly, booleans as 1 or 0, and each nullable object or list is
 * preceded by a 0/1 presence flag. Nested types are rebuilt through their own creators, either a
 * CREATOR companion or parcelableCreator from kotlinx.parcelize, so their formats have to stay in
 * step as well.
 */
package com.quavalio.podbbang.components.magazine.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MagazineIssue(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("episodeTotalCount")
    val episodeTotalCount: Int,
    @SerializedName("episodeTotalDuration")
    val episodeTotalDuration: String,
    @SerializedName("isPaid")
    val isPaid: Boolean,
    @SerializedName("isPublished")
    val isPublished: Boolean,
    @SerializedName("isNew")
    val isNew: Boolean,
    @SerializedName("publishAt")
    val publishAt: String,
    @SerializedName("magazine")
    val magazine: Magazine?,

    @SerializedName("canPay")
    val canPay: Boolean,
    @SerializedName("canPayConfirm")
    val canPayConfirm: CanPayConfirm?,
    @SerializedName("canSubscribe")
    val canSubscribe: Boolean,
    @SerializedName("canFeedBack")
    val canFeedBack: Boolean,
    @SerializedName("canSupport")
    val canSupport: Boolean,

    @SerializedName("permissions")
    val permissions: Permissions?,
    @SerializedName("defaultSupportCash")
    val defaultSupportCash: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("video")
    val video: VideoContent?,
    @SerializedName("state")
    val state: PaymentState?,
    @SerializedName("priceCash")
    val priceCash: Int,
    @SerializedName("episodes")
    val episodes: List<Episode>?,
    @SerializedName("paymentMethods")
    val paymentMethods: MutableList<PaymentMethod>?,
    @SerializedName("isPreviewAvailable")
    val isPreviewAvailable: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MagazineIssue> {
        /**
         * Inside with(parcel), this and parcel name the same Parcel, so mixing the two still reads
         * from one stream in the written order. The arguments are positional, so each read fills
         * the constructor parameter at the same index.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MagazineIssue(
                this.readString()!!,
                this.readString()!!,
                this.readString()!!,
                this.readInt(),
                this.readString()!!,
                this.readInt() != 0,
                this.readInt() != 0,
                this.readInt() != 0,
                this.readString()!!,
                if (this.readInt() == 0) null else Magazine.CREATOR.createFromParcel(parcel),

                parcel.readInt() != 0,
                if (this.readInt() == 0) null else parcelableCreator<CanPayConfirm>().createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,

                if (this.readInt() == 0) null else parcelableCreator<Permissions>().createFromParcel(parcel),
                this.readInt(),
                this.readString()!!,
                if (this.readInt() == 0) null else VideoContent.CREATOR.createFromParcel(parcel),
                if (this.readInt() == 0) null else parcelableCreator<PaymentState>().createFromParcel(parcel),
                this.readInt(),
                if (this.readInt() == 0) null else arrayListOf<Episode>().apply {
                    // Within apply, this is the new list, so this@with is needed to reach the
                    // Parcel for the element count.
                    repeat(this@with.readInt()) {
                        this.add(parcelableCreator<Episode>().createFromParcel(parcel))
                    }
                },

                if (this.readInt() == 0) null else mutableListOf<PaymentMethod>().apply {
                    repeat(this@with.readInt()) {
                        this.add(parcelableCreator<PaymentMethod>().createFromParcel(parcel))
                    }
                },
                this.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MagazineIssue?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in the sequence createFromParcel reads them. Adding a field means inserting
    // the write and the read at the same position.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeString(id)
        this.writeString(title)
        this.writeString(image)
        this.writeInt(episodeTotalCount)
        this.writeString(episodeTotalDuration)
        this.writeInt(if (isPaid) 1 else 0)
        this.writeInt(if (isPublished) 1 else 0)
        this.writeInt(if (isNew) 1 else 0)
        this.writeString(publishAt)
        // magazine is a val, so the compiler smart-casts it after the null check and no !! is
        // needed, unlike the var issue in MagazineEpisode.
        if (magazine == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            magazine.writeToParcel(dest, flags)
        }

        this.writeInt(if(canPay) 1 else 0)
        if (canPayConfirm == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            canPayConfirm.writeToParcel(dest, flags)
        }
        this.writeInt(if(canSubscribe) 1 else 0)
        this.writeInt(if(canFeedBack) 1 else 0)
        this.writeInt(if(canSupport) 1 else 0)

        if (permissions == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            permissions.writeToParcel(dest, flags)
        }
        this.writeInt(defaultSupportCash)
        this.writeString(description)
        if (video == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            video.writeToParcel(dest, flags)
        }
        if (state == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            state.writeToParcel(dest, flags)
        }

        this.writeInt(priceCash)

        if (episodes == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            // For three episodes this writes 1, 3, then three episode records, and
            // createFromParcel repeats its read three times.
            this.writeInt(episodes.size)
            episodes.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (paymentMethods == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            this.writeInt(paymentMethods.size)
            paymentMethods.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        this.writeInt(if (isPreviewAvailable) 1 else 0)
    }


}
