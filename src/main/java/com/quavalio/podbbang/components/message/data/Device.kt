/*
 * Describes the device, the app and an optional user profile, mapped to JSON by Gson and carried
 * between components as a Parcelable. writeToParcel writes the seven strings in declared order,
 * then isFemale as a presence flag plus a value. DeviceCreator reads them back in exactly that
 * sequence. Unlike the first five fields, userNo, birthdayYear and isFemale are mutable and may be
 * null.
 */
package com.quavalio.podbbang.components.message.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Device(@SerializedName("atappid") val atappid: String,
             @SerializedName("model") val model: String,
             @SerializedName("platform") val platform: String,
             @SerializedName("osversion") val osversion: String,
             @SerializedName("appversion") val appversion: String,
             @SerializedName("userNo") var userNo: String?,
             @SerializedName("birthdayYear") var birthdayYear: String?,
             @SerializedName("isFemale") var isFemale: Boolean?) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Device> = DeviceCreator()
    }

    class DeviceCreator : Parcelable.Creator<Device> {
        override fun createFromParcel(source: Parcel): Device {
            return Device(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(atappid)
        dest.writeString(model)
        dest.writeString(platform)
        dest.writeString(osversion)
        dest.writeString(appversion)
        dest.writeString(userNo)
        dest.writeString(birthdayYear)
        // Parcel has no nullable Boolean, so null is encoded as a single 0, and a value as 1
        // followed by 1 for true or 0 for false; for example, false becomes the ints 1, 0.
        if (isFemale == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFemale!!) 1 else 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Device) return false

        if (atappid != other.atappid) return false
        if (model != other.model) return false
        if (platform != other.platform) return false
        if (osversion != other.osversion) return false
        if (appversion != other.appversion) return false
        if (userNo != other.userNo) return false
        if (birthdayYear != other.birthdayYear) return false
        if (isFemale != other.isFemale) return false

        return true
    }

    override fun hashCode(): Int {
        var result = atappid.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + osversion.hashCode()
        result = 31 * result + appversion.hashCode()
        // Nullable fields add 0 in place of a hash, which keeps the result consistent with equals,
        // since equals treats two nulls as equal.
        result = 31 * result + (userNo?.hashCode() ?: 0)
        result = 31 * result + (birthdayYear?.hashCode() ?: 0)
        result = 31 * result + (isFemale?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Device(atappid=$atappid, model=$model, platform=$platform, osversion=$osversion, appversion=$appversion, userNo=$userNo, birthdayYear=$birthdayYear, isFemale=$isFemale)"
    }

}
