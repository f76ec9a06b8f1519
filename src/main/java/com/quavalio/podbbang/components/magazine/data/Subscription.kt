package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One subscription plan of a magazine's subscribe options; `selected` is the sheet's own mark. */
@Parcelize
data class Subscription(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("cost") val cost: Int = 0,
    @SerializedName("price") val price: Int = 0,
    @SerializedName("discountRate") val discountRate: Int = 0,
    @SerializedName("period") val period: Int = 0,
    @SerializedName("canTrial") val canTrial: Boolean = false,
    var selected: Boolean = false
) : Parcelable
