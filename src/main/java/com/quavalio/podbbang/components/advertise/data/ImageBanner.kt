package com.quavalio.podbbang.components.advertise.data

import com.google.gson.annotations.SerializedName

/**
 * One banner from the ad server: an image with its link ("IMAGE"), or a network/SDK slot ("NETWORK", "SDK")
 * named by provider; shown after delay milliseconds.
 */
data class ImageBanner(
    @SerializedName("bannerId") val bannerId: String = "",
    @SerializedName("type") val type: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("linkUrl") val linkUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("delay") val delay: Long = 0
)
