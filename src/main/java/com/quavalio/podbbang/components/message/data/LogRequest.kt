/*
 * Wraps one log entry with an optional Device and a tag. It is parcelled as a presence flag plus
 * the Device, then the tag, then the log payload. LogRequestCreator reads in that same order and
 * reuses Device.CREATOR for the nested object.
 */
package com.quavalio.podbbang.components.message.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LogRequest(@SerializedName("device") val device: Device?,
                 @SerializedName("tag") val tag: String,
                 @SerializedName("log") val log: Any?) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LogRequest> = LogRequestCreator()
    }

    class LogRequestCreator : Parcelable.Creator<LogRequest> {
        override fun createFromParcel(source: Parcel): LogRequest {
            return LogRequest(if (source.readInt() == 0) null else Device.CREATOR.createFromParcel(source),
                    source.readString(),
                    source.readValue(LogRequest::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<LogRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (device == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            device.writeToParcel(dest, flags)
        }
        dest.writeString(tag)
        // log must be a type that Parcel.writeValue supports, such as a String, a boxed number, a
        // List, a Map or a Parcelable; any other type makes it throw.
        dest.writeValue(log)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogRequest) return false

        if (device != other.device) return false
        if (tag != other.tag) return false
        if (log != other.log) return false

        return true
    }

    override fun hashCode(): Int {
        var result = device?.hashCode() ?: 0
        result = 31 * result + tag.hashCode()
        result = 31 * result + (log?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LogRequest(device=$device, tag=$tag, log=$log)"
    }


}
