package com.quavalio.podbbang.components.magazine.data

import com.google.gson.annotations.SerializedName

/** The subscription sheet of a magazine: its texts and the products on offer. */
data class SubscribeOptions(
    @SerializedName("benefit") val benefit: String? = null,
    @SerializedName("guide") val guide: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("usableContentsText") val usableContentsText: String? = null,
    @SerializedName("products") val products: List<Product> = emptyList()
)
