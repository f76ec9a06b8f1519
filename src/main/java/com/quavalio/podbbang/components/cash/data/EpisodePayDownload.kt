/*
 * Holds a download url and an optional Error for an episode, from JSON and across Parcels. The
 * Parcel layout is an int flag, the Error record only when the flag is 1, then the url string.
 */
package com.quavalio.podbbang.components.cash.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class EpisodePayDownload(
    @SerializedName("error")
    val error: Error?,
    @SerializedName("url")
    val url: String
) : Parcelable {
    /**
     * The Error record, if any, must be consumed before the url; readString()!! throws if the
     * string read at that position is null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcelableCreator<Error>().createFromParcel(parcel) else null,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            if (error == null) {
                writeInt(0)
            } else {
                writeInt(1)
                error.writeToParcel(this, flags)
            }
            // Written after the error block, so the reader reaches it only once the flag and any
            // Error bytes are read.
            writeString(url)
        }
    }

    override fun describeContents(): Int = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodePayDownload> = object : Parcelable.Creator<EpisodePayDownload> {
            override fun createFromParcel(parcel: Parcel): EpisodePayDownload {
                return EpisodePayDownload(parcel)
            }

            override fun newArray(size: Int): Array<EpisodePayDownload?> = arrayOfNulls(size)
        }
    }

}
