/*
 * Parcelable Gson model that pairs a numeric code with a message.
 */
package com.quavalio.podbbang.module.network.data.res

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Error(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: String = ""
) : Parcelable
