/*
 * Describes a purchasable ticket, parsed by Gson and passed between Android components as a
 * Parcelable. It holds a product id, trial and payment day counts and a price. All fields are
 * written flat in declaration order with no null flags, because writeString and readString carry
 * null for the nullable strings themselves.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Ticket(
    @SerializedName("id") val id: String,
    @SerializedName("googleProductId") val googleProductId: String,
    @SerializedName("trialDays") val trialDays: Int,
    @SerializedName("paymentDays") val paymentDays: Int,
    @SerializedName("price") val price: Int,
    @SerializedName("description") val description: String?,
    @SerializedName("addition") val addition: String?,
    @SerializedName("priceDescription") val priceDescription: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(googleProductId)
        // The three ints are written without tags, so changing their order here without changing
        // the reader would swap trial days, payment days and price.
        parcel.writeInt(trialDays)
        parcel.writeInt(paymentDays)
        parcel.writeInt(price)
        parcel.writeString(description)
        parcel.writeString(addition)
        parcel.writeString(priceDescription)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Ticket> {
            override fun createFromParcel(parcel: Parcel): Ticket {
                // Named arguments are evaluated in the order they are written, so the reads follow
                // the write sequence: two strings, then three ints, then three strings.
                return Ticket(
                    id = parcel.readString(),
                    googleProductId = parcel.readString(),
                    trialDays = parcel.readInt(),
                    paymentDays = parcel.readInt(),
                    price = parcel.readInt(), description = parcel.readString(),
                    addition = parcel.readString(),
                    priceDescription = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Ticket?> {
                return arrayOfNulls(size)
            }
        }
    }
}
