/*
 * Describes an audiobook as a Cast subtype with reader, author, publisher, ticket and free-episode
 * details filled by Gson, and parcels these fields by hand. The superclass is always built from
 * the same constant arguments, and only the AudioBook properties are written to the parcel. A
 * restored instance therefore carries just those constant Cast arguments. writeToParcel and the
 * parcel constructor must keep the same field order, and every nullable object is preceded by an
 * int presence flag.
 */
package com.quavalio.podbbang.components.audiobook.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.components.cast.data.Cast
import com.quavalio.podbbang.components.cast.data.Ticket

data class AudioBook(
    // isbn
    @SerializedName("isbn")
    val isbn: String?,
    // 오디오북 낭독한사람
    @SerializedName("reader")
    val reader: Reader?,
    // 오디오북 작가
    @SerializedName("author")
    val author: Reader?,
    // 출판사 정보
    @SerializedName("publisher")
    val publisher: Publisher?,
    // 쿠폰 사용 여부
    @SerializedName("useCoupon")
    val useCoupon: Boolean?,
    // 회차 수
    @SerializedName("serialEpisodeCount")
    val serialEpisodeCount: Int,
    // 오디오북의 총 평균 별점
    @SerializedName("reivewAvgScore")
    val reviewAvgScore: Float,
    // 해당 오디오북의 티켓 목록
    @SerializedName("tickets")
    val tickets: List<Ticket>?,
    // 무료체험 에피소드
    @SerializedName("freeEpisode")
    val freeEpisode: FreeEpisode?
) : Cast("", "", "", "", "",    "",  0, 0, 0, false,
    false, false, null,
    false, "", 0), Parcelable {

    /**
     * Combines only the AudioBook properties with the usual 31-multiplier scheme, counting each
     * null as 0; the Cast fields do not affect the hash.
     */
    override fun hashCode(): Int {
        var result = isbn?.hashCode() ?: 0
        result = 31 * result + (reader?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (publisher?.hashCode() ?: 0)
        result = 31 * result + (useCoupon?.hashCode() ?: 0)
        result = 31 * result + serialEpisodeCount
        result = 31 * result + reviewAvgScore.hashCode()
        result = 31 * result + (tickets?.hashCode() ?: 0)
        result = 31 * result + (freeEpisode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AudioBook(isbn=$isbn, reader=$reader, author=$author, publisher=$publisher, useCoupon=$useCoupon" +
                ", serialEpisodeCount=$serialEpisodeCount, reviewAvgScore=$reviewAvgScore, ticket=$tickets" +
                ", freeEpisode=$freeEpisode)"
    }

    /**
     * Reads in writeToParcel's order: isbn first, then, for each nullable object, an int flag
     * where 0 yields null and any other value means the payload follows. The episode count and
     * average score come next and carry no flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {Reader.CREATOR.createFromParcel(parcel)},
        parcel.readInt().takeIf { it != 0 }?.let {Reader.CREATOR.createFromParcel(parcel)},
        parcel.readInt().takeIf { it != 0 }?.let {Publisher.CREATOR.createFromParcel(parcel)},
        parcel.readInt().takeIf { it != 0 }?.let {parcel.readInt() != 0 },
        parcel.readInt(), //count
        parcel.readFloat(), //avg
        parcel.readInt().takeIf { it != 0 }?.let {
            // After a nonzero flag the list length comes next, then that many Tickets. For
            // example, flag 1 and size 2 read two tickets, while flag 0 gives a null list rather
            // than an empty one.
            val size = parcel.readInt()
            val list = ArrayList<Ticket>(size)
            for (i in 0 until size) {
                list.add(Ticket.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readInt().takeIf { it != 0 }?.let {FreeEpisode.CREATOR.createFromParcel(parcel)}
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isbn)

        reader?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        author?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        publisher?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }

        useCoupon?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeInt(serialEpisodeCount)
        parcel.writeFloat(reviewAvgScore)
        // An empty list still writes flag 1 and size 0, so it comes back as an empty list,
        // distinct from null.
        tickets?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                item.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        freeEpisode?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<AudioBook> {
        override fun createFromParcel(parcel: Parcel): AudioBook {
            return AudioBook(parcel)
        }

        override fun newArray(size: Int): Array<AudioBook?> {
            return arrayOfNulls(size)
        }
    }
}
