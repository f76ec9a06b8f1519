package com.quavalio.podbbang.components.advertise.data

import com.google.gson.annotations.SerializedName

/** A thumbnail ad in a list: image, link, title and description. */
data class ThumbNailBanner(
    @SerializedName("bannerId") val bannerId: String = "",
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("linkUrl") val linkUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null
)
