/*
 * Parcelable Gson model for the nested error detail. Every field is nullable, so a JSON key that
 * is absent stays null.
 */
package com.quavalio.podbbang.module.network.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@kotlinx.parcelize.Parcelize
data class ErrorDetail(
    @SerializedName("snsType") val snsType: String?,
    @SerializedName("nickName") val nickName: String?,
    @SerializedName("description") val description: String?
) : Parcelable
