package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One way to pay for an issue or a subscription ("cash" or an in-app product), with its price texts. */
@Parcelize
data class PaymentMethod(
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Int,
    @SerializedName("priceText") val priceText: String?,
    @SerializedName("originalPrice") val originalPrice: Int,
    @SerializedName("originalPriceText") val originalPriceText: String?,
    @SerializedName("discountRate") val discountRate: Int,
    @SerializedName("productId") val productId: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("typeText") val typeText: String? = null,
    @SerializedName("cost") val cost: Int = 0,
    @SerializedName("costText") val costText: String? = null,
    @SerializedName("discountRateText") val discountRateText: String? = null
) : Parcelable
