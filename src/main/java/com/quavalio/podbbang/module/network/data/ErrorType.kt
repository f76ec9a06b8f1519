/*
 * Parcelable Gson model for the error object: nullable type, message and description strings, plus
 * an optional nested ErrorDetail.
 */
package com.quavalio.podbbang.module.network.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@kotlinx.parcelize.Parcelize
data class ErrorType(
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("detail") val detail: ErrorDetail?
) : Parcelable
