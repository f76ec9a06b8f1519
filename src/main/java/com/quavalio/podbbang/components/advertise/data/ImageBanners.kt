package com.quavalio.podbbang.components.advertise.data

import com.google.gson.annotations.SerializedName

/** The image banner answer: banners to pick from and the default banner shown under them. */
data class ImageBanners(
    @SerializedName("banners") val banners: List<ImageBanner> = emptyList(),
    @SerializedName("subBanner") val subBanner: ImageBanner? = null
)
