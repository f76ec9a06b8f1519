/*
 * Holds one server string from the JSON server key and parcels it as a single string.
 */
package com.quavalio.podbbang.components.notification.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WebSocketServer(@SerializedName("server") val server: String) : Parcelable {
    class WebSocketServerParcelCreator : Parcelable.Creator<WebSocketServer> {
        override fun createFromParcel(parcel: Parcel): WebSocketServer {
            // The !! check turns a null string read back into an exception, so the non-null server
            // property never holds null after unparceling.
            return WebSocketServer(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WebSocketServer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebSocketServer> = WebSocketServerParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(server)
    }
}
