package com.quavalio.podbbang.components.advertise.data

import com.google.gson.annotations.SerializedName

/** The thumbnail ad answer. */
data class ThumbNailBanners(
    @SerializedName("banners") val banners: List<ThumbNailBanner> = emptyList()
)
