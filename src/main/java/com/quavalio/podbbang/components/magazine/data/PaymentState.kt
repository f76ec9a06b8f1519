package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The payment texts of an issue: its state description, guide and note. */
@Parcelize
data class PaymentState(
    @SerializedName("description") val description: String? = null,
    @SerializedName("guide") val guide: String? = null,
    @SerializedName("paymentNote") val paymentNote: String? = null
) : Parcelable
