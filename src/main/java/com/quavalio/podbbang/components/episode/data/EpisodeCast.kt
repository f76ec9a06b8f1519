package com.quavalio.podbbang.components.episode.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class EpisodeCast(
        @field:SerializedName("id")
        var id: String,
        @field:SerializedName("type")
        var type: String?,
        @field:SerializedName("title")
        var title: String?,
        @field:SerializedName("image")
        var image: String?,
        @field:SerializedName("useEpisodeSupport")
        var useEpisodeSupport: Boolean?,
        @field:SerializedName("isSubscribed")
        var isSubscribed: Boolean?,
        @field:SerializedName("subscribeCount")
        private var subscribeCount: Int,
        @field:SerializedName("useComment")
        var useComment: Boolean?,
        @field:SerializedName("useReport")
        val useReport: Boolean
) : Parcelable {
    /**
     * No-arg constructor gives an empty id, null type, title and image, zero subscribeCount and
     * false flags, so an instance exists without any JSON.
     */
    constructor() : this("", null, null, null, false, false, 0, false, false)
}
