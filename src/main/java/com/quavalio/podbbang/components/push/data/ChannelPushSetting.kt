/*
 * Describes push settings for one channel: its own id, the nested Channel (which may be null), and
 * two mutable toggles, useAll and enablePushAll.
 */
package com.quavalio.podbbang.components.push.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelPushSetting(
    @SerializedName("id")
    val id: String,
    @SerializedName("channel")
    val channel: Channel?,

    @SerializedName("useAll")
    var useAll: Boolean,
    @SerializedName("enablePushAll")
    var enablePushAll: Boolean
) : Parcelable
