/*
 * Pairs a channel id with a useAll flag, both mutable, for JSON mapping and parceling.
 */
package com.quavalio.podbbang.components.push.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelMigration(
    @SerializedName("channelId")
    var channelId: String,

    @SerializedName("useAll")
    var useAll: Boolean
) : Parcelable {
    /**
     * The no-argument form sets channelId to an empty string and useAll to true.
     */
    constructor() : this(channelId = "", useAll = true)
}
