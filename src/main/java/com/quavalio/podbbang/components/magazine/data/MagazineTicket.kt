/*
 * Bundles a Magazine with image, benefit and guide text and an optional list of Ticket entries,
 * filled by Gson and passed as a Parcelable. writeToParcel starts with the magazine's own parcel
 * data and ends with the tickets as a flag, a count and each Ticket's data. The nested creator
 * reads that same sequence in the same order.
 */
package com.quavalio.podbbang.components.magazine.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MagazineTicket(
    @SerializedName("magazine")
    val magazine: Magazine,
    @SerializedName("image")
    val image: String?,
    @SerializedName("benefit")
    val benefit: String?,
    @SerializedName("guide")
    val guide: String?,
    @SerializedName("tickets")
    val tickets: ArrayList<Ticket>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagazineTicket> = MagazineTicketCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The magazine comes first with no flag, so the reader starts with Magazine.CREATOR.
            magazine.writeToParcel(parcel, 0)
            writeString(image)
            writeString(benefit)
            writeString(guide)
            // Null tickets write flag 0 alone, and an empty list writes 1 then count 0, which
            // keeps null and empty apart.
            when (tickets) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(tickets.size)
                    tickets.forEach {
                        it.writeToParcel(parcel, 0)
                    }
                }
            }
        }
    }

    class MagazineTicketCreator : Parcelable.Creator<MagazineTicket> {
        override fun newArray(size: Int) = arrayOfNulls<MagazineTicket>(size)

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MagazineTicket(
                Magazine.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                readString(),
                when (readInt()) {
                    0 -> null
                    else -> {
                        val ticketList = arrayListOf<Ticket>()
                        // Reads the ticket count, then decodes that many Ticket records with
                        // Ticket.CREATOR from the current parcel position.
                        repeat(parcel.readInt()) {
                            ticketList.add(Ticket.CREATOR.createFromParcel(parcel))
                        }
                        ticketList
                    }
                }
            )
        }
    }
}
