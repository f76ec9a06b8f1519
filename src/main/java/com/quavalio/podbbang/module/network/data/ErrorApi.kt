/*
 * Parcelable Gson model that wraps the nullable error object of an API error response.
 */
package com.quavalio.podbbang.module.network.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@kotlinx.parcelize.Parcelize
data class ErrorApi(
    @SerializedName("error") val error: ErrorType?
) : Parcelable
