/*
 * Describes one ticket entry, as held in Podcast.tickets, as Gson maps it from JSON. It parcels
 * the ticket as three strings, three ints, two 1/0 booleans and two trailing strings. price, cost
 * and discountRate are kept exactly as received; nothing here computes one from the others.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ticket(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("rentalDays")
    val rentalDays: String,
    @SerializedName("cost")
    val cost: Int,
    @SerializedName("discountRate")
    val discountRate: Int,
    @SerializedName("price")
    val price: Int,
    @SerializedName("isBuyable")
    val buyable: Boolean,
    @SerializedName("isPaid")
    val paid: Boolean,
    @SerializedName("paidAt")
    private val paidAt: String,
    @SerializedName("expiresAt")
    val expiresAt: String?,
) : Parcelable {
    /**
     * All ten properties take part, the private paidAt included, so two tickets with the same id
     * but a different paid or paidAt value are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ticket) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (rentalDays != other.rentalDays) return false
        if (cost != other.cost) return false
        if (discountRate != other.discountRate) return false
        if (price != other.price) return false
        if (buyable != other.buyable) return false
        if (paid != other.paid) return false
        if (paidAt != other.paidAt) return false
        if (expiresAt != other.expiresAt) return false

        return true
    }

    /**
     * Int fields are added directly rather than hashed, and only expiresAt can be null, in which
     * case it contributes 0. It covers the same fields as equals, so equal tickets hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + rentalDays.hashCode()
        result = 31 * result + cost
        result = 31 * result + discountRate
        result = 31 * result + price
        result = 31 * result + buyable.hashCode()
        result = 31 * result + paid.hashCode()
        result = 31 * result + paidAt.hashCode()
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Ticket(id=$id, type=$type, rentalDays=$rentalDays, cost=$cost, discountRate=$discountRate, price=$price, isBuyable=$buyable, isPaid=$paid, paidAt=$paidAt, expiresAt=$expiresAt)"
    }

    /**
     * This order is what CREATOR.createFromParcel reads back, and it is also what Podcast relies
     * on when it writes its tickets one after another after a count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(rentalDays)
        parcel.writeInt(cost)
        parcel.writeInt(discountRate)
        parcel.writeInt(price)
        // Booleans are stored as ints because the reader turns any non-zero value back into true.
        parcel.writeInt(if (buyable) 1 else 0)
        parcel.writeInt(if (paid) 1 else 0)
        parcel.writeString(paidAt)
        parcel.writeString(expiresAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            // paidAt is non-null and read with !!, so a null there throws, whereas expiresAt, the
            // last field, may come back null.
            return Ticket(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
