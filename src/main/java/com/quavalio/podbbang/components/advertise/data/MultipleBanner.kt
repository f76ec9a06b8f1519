package com.quavalio.podbbang.components.advertise.data

import com.google.gson.annotations.SerializedName

/** The multimedia banner answer: banners, and fallback banners used when there are none. */
data class MultipleBanner(
    @SerializedName("banners") val banners: List<ImageBanner> = emptyList(),
    @SerializedName("fallbackBanners") val fallbackBanners: List<ImageBanner> = emptyList()
)
