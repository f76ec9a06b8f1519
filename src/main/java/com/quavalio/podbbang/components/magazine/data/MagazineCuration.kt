package com.quavalio.podbbang.components.magazine.data

import com.google.gson.annotations.SerializedName

/** A curation row of a magazine page: a heading and the episodes it gathers. */
data class MagazineCuration(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("contents") val contents: List<MagazineEpisode>? = null
)
