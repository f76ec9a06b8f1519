package com.quavalio.podbbang.components.magazine.data

import com.google.gson.annotations.SerializedName

/** Whether the member may subscribe to a magazine (GET .../permissions/can-subscribe). */
data class CanSubscribe(
    @SerializedName("canSubscribe") val canSubscribe: Boolean = false,
    @SerializedName("message") val message: String? = null
)
