package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The payment texts of an issue: its state description, guide and note, and its state buttons. */
@Parcelize
data class PaymentState(
    @SerializedName("description") val description: String? = null,
    @SerializedName("guide") val guide: String? = null,
    @SerializedName("paymentNote") val paymentNote: String? = null,
    @SerializedName("buttons") val buttons: List<Button>? = null
) : Parcelable {
    /** One button of the issue page ("subscribe", "subscribed", "pay", "paid", "publish"); completed once done. */
    @Parcelize
    data class Button(
        @SerializedName("type") val type: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("isCompleted") val isCompleted: Boolean = false
    ) : Parcelable
}
