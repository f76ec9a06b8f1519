/*
 * Holds a channel id and optional title, read from JSON and passed between components as
 * Parcelable.
 */
package com.quavalio.podbbang.components.push.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channel(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String?
) : Parcelable
