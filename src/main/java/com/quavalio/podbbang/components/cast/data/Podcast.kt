/*
 * Holds one podcast's settings as Gson maps them from the JSON keys in the SerializedName
 * annotations, and lets the object pass between Android components as a Parcelable. It extends
 * Cast but hands the superclass constructor only empty strings, zeros, false and null. Every value
 * this class compares, hashes or parcels therefore lives in its own thirteen properties.
 * writeToParcel and CREATOR.createFromParcel form one wire format: the reader must consume fields
 * in exactly the order the writer emits them, and each nullable nested object is preceded by an
 * int presence flag.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Podcast(
    @SerializedName("category")
    val category: CategoryEntity?,
    @SerializedName("isAdultOnly")
    val adultOnly: Boolean,
    @SerializedName("useComment")
    var useComment: Boolean,
    @SerializedName("useEpisodeSupport")
    private val useEpisodeSupport: Boolean,
    @SerializedName("useRegularSupport")
    val useRegularSupport: Boolean,
    @SerializedName("useChannelSupport")
    val useChannelSupport: Boolean,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    private val updatedAt: String,
    @SerializedName("mc")
    val mcName: String?,
    @SerializedName("contacts")
    val contacts: Contacts?,
    @SerializedName("uploadDays")
    val uploadDays: List<String>?,
    @SerializedName("tickets")
    val tickets: List<Ticket>?,
    @SerializedName("live")
    val live: LiveEntity?,
) : Cast("", "", "", "", "", "", 0, 0, 0, false, false, false, null, false, "", 0), Parcelable {
    /**
     * No-argument constructor that sets adultOnly and useComment to true. The three support flags
     * start false, the three strings (mcName included) are empty, and the four remaining nullable
     * fields are null.
     */
    constructor() : this(null, true, true, false, false, false, "", "", "", null, null, null, null)

    /**
     * Compares only the properties declared in Podcast and never calls super.equals, so two
     * instances that differ only in inherited Cast state are equal. It checks the same fields as
     * hashCode, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Podcast) return false

        if (category != other.category) return false
        if (adultOnly != other.adultOnly) return false
        if (useComment != other.useComment) return false
        if (useEpisodeSupport != other.useEpisodeSupport) return false
        if (useRegularSupport != other.useRegularSupport) return false
        if (useChannelSupport != other.useChannelSupport) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (mcName != other.mcName) return false
        if (contacts != other.contacts) return false
        if (uploadDays != other.uploadDays) return false
        if (tickets != other.tickets) return false
        if (live != other.live) return false

        return true
    }

    /**
     * Folds the same thirteen properties as equals with multiplier 31, and each null adds 0. A
     * Podcast from the no-argument constructor therefore hashes only its five booleans and three
     * empty strings.
     */
    override fun hashCode(): Int {
        var result = category?.hashCode() ?: 0
        result = 31 * result + adultOnly.hashCode()
        result = 31 * result + useComment.hashCode()
        result = 31 * result + useEpisodeSupport.hashCode()
        result = 31 * result + useRegularSupport.hashCode()
        result = 31 * result + useChannelSupport.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (mcName?.hashCode() ?: 0)
        result = 31 * result + (contacts?.hashCode() ?: 0)
        result = 31 * result + (uploadDays?.hashCode() ?: 0)
        result = 31 * result + (tickets?.hashCode() ?: 0)
        result = 31 * result + (live?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Podcast(category=$category, isAdultOnly=$adultOnly, useComment=$useComment, useEpisodeSupport=$useEpisodeSupport, useRegularSupport=$useRegularSupport, useChannelSupport=$useChannelSupport, createdAt=$createdAt, updatedAt=$updatedAt, mc=$mcName, contacts=$contacts, updateDays=$uploadDays, ticket=$tickets, live=$live)"
    }

    /**
     * Booleans are written as int 1 or 0. category, contacts, tickets and live each get a leading
     * 0 (absent) or 1 (present) so the reader knows whether a body follows. mcName and uploadDays
     * rely on Parcel's own null handling for strings and string lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (adultOnly) 1 else 0)
        parcel.writeInt(if (useComment) 1 else 0)
        parcel.writeInt(if (useEpisodeSupport) 1 else 0)
        parcel.writeInt(if (useRegularSupport) 1 else 0)
        parcel.writeInt(if (useChannelSupport) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(mcName)
        if (contacts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contacts.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(uploadDays)
        if (tickets == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list length comes before the elements because tickets are written inline with no
            // per-item marker. For example, two tickets produce 1, 2, then both ticket bodies.
            parcel.writeInt(tickets.size)
            tickets.forEach { it.writeToParcel(parcel, flags) }
        }
        if (live == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            live.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Podcast> {
        override fun createFromParcel(parcel: Parcel): Podcast {
            // Each read mirrors writeToParcel field for field; reordering either side moves every
            // later read onto the wrong values.
            val category = if (parcel.readInt() == 0) null else CategoryEntity.CREATOR.createFromParcel(parcel)
            // Any non-zero int counts as true, which matches the 1/0 that was written.
            val adultOnly = parcel.readInt() != 0
            val useComment = parcel.readInt() != 0
            val useEpisodeSupport = parcel.readInt() != 0
            val useRegularSupport = parcel.readInt() != 0
            val useChannelSupport = parcel.readInt() != 0
            // Both timestamps are non-null properties, so a null read here throws instead of
            // building a Podcast with a missing value.
            val createdAt = parcel.readString()!!
            val updatedAt = parcel.readString()!!
            val mc = parcel.readString()
            val contacts = if (parcel.readInt() == 0) null else Contacts.CREATOR.createFromParcel(parcel)
            // Returns null when writeStringList was given null, which keeps uploadDays nullable
            // across the parcel.
            val updateDays = parcel.createStringArrayList()
            val ticket = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // Capacity is preset to the written count. A count of 0 gives an empty list, not
                // null, which is distinct from the absent case marked by the leading 0.
                val ticketList = ArrayList<Ticket>(size)
                repeat(size) {
                    ticketList.add(Ticket.CREATOR.createFromParcel(parcel))
                }
                ticketList
            }
            val live = if (parcel.readInt() == 0) null else LiveEntity.CREATOR.createFromParcel(parcel)
            return Podcast(
                category,
                adultOnly,
                useComment,
                useEpisodeSupport,
                useRegularSupport,
                useChannelSupport,
                createdAt,
                updatedAt,
                mc,
                contacts,
                updateDays,
                ticket,
                live
            )
        }

        override fun newArray(size: Int): Array<Podcast?> {
            return arrayOfNulls(size)
        }

    }
}
