/*
 * Carries one player event (an event code, a playback position, a duration and a play type) as a
 * Parcelable so it can ride in Intent extras. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (int, long, long, string), and CREATOR rebuilds instances through
 * that constructor.
 */
package com.quavalio.podbbang.module.PBPlayer.data

import android.os.Parcel
import android.os.Parcelable

class PlayerEventParam() : Parcelable {
    var eventCode: Int = -1
    var position: Long = -1
    var duration: Long = -1
    var playType: String = "playtype_none"

    constructor(parcel: Parcel) : this() {
        eventCode = parcel.readInt()
        position = parcel.readLong()
        duration = parcel.readLong()
        // A null string read back becomes the text "null" through toString, so playType never
        // holds null.
        playType = parcel.readString().toString()
    }


    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(eventCode)
        parcel?.writeLong(position)
        parcel?.writeLong(duration)
        parcel?.writeString(playType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerEventParam> {
        override fun createFromParcel(parcel: Parcel): PlayerEventParam {
            return PlayerEventParam(parcel)
        }

        override fun newArray(size: Int): Array<PlayerEventParam?> {
            return arrayOfNulls(size)
        }

    }

}
