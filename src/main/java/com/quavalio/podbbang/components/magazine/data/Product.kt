package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A product sold for an issue or a subscription, with the ways to pay for it. */
@Parcelize
data class Product(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("paymentMethods") val paymentMethods: List<PaymentMethod> = emptyList(),
    @SerializedName("isBundle") val isBundle: Boolean = false
) : Parcelable
