package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One way to pay for an issue or a subscription ("cash" or an in-app product), with its price texts. */
@Parcelize
data class PaymentMethod(
    @SerializedName("type") val type: String,
    @SerializedName("typeText") val typeText: String?,
    @SerializedName("price") val price: Int,
    @SerializedName("priceText") val priceText: String?,
    @SerializedName("cost") val cost: Int,
    @SerializedName("costText") val costText: String?,
    @SerializedName("discountRate") val discountRate: Int,
    @SerializedName("productId") val productId: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("discountRateText") val discountRateText: String? = null
) : Parcelable
