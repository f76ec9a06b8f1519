/*
 * Carries a usable coupon count and its display text, mapped from JSON and made Parcelable with
 * the int written before the string.
 */
package com.quavalio.podbbang.components.notification.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GiftBox(
    @SerializedName("usableCouponCount")
    val usableCouponCount: Int,
    @SerializedName("usableCouponCountText")
    val usableCouponCountText: String
) : Parcelable {
    class GiftBoxParcelCreator : Parcelable.Creator<GiftBox> {
        override fun createFromParcel(parcel: Parcel): GiftBox {
            // The reads must mirror writeToParcel, and swapping them would misalign the data. If
            // the text read back is null, the !! check throws.
            return GiftBox(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GiftBox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftBox> = GiftBoxParcelCreator()
    }

    /**
     * The output labels read CouponCount and CouponCountText rather than the property names.
     */
    override fun toString(): String {
        return "GiftBox(CouponCount=$usableCouponCount, CouponCountText=$usableCouponCountText)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(usableCouponCount)
        dest.writeString(usableCouponCountText)
    }
}
