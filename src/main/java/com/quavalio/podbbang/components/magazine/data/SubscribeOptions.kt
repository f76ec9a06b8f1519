package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The subscription sheet of a magazine: its texts and the products on offer. */
@Parcelize
data class SubscribeOptions(
    @SerializedName("benefit") val benefit: String? = null,
    @SerializedName("guide") val guide: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("usableContentsText") val usableContentsText: String? = null,
    @SerializedName("products") val products: List<Subscription> = emptyList()
) : Parcelable
