/*
 * Groups three push toggles, read from JSON under the same key names.
 */
package com.quavalio.podbbang.components.push.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property defaults to true, so PushSetting() with no arguments enables all three.
 */
@Parcelize
data class PushSetting(
    @SerializedName("useChannel")
    val useChannel: Boolean = true,
    @SerializedName("useEvent")
    val useEvent: Boolean = true,
    @SerializedName("useComment")
    val useComment: Boolean = true
) : Parcelable
