package com.quavalio.podbbang.components.user.data

import com.google.gson.annotations.SerializedName

/**
 * The member's cash balance (GET /me/cash): amount is the total, split into paid cash and bonus cash;
 * expiresAtToday is sent with ?with=expires_at_today.
 */
data class Cash(
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("cash") val cash: Int = 0,
    @SerializedName("bonus") val bonus: Int = 0,
    @SerializedName("expiresAtToday") val expiresAtToday: Int? = null
) {
    fun cashAmount(): Int = cash
    fun bonusAmount(): Int = bonus
}
