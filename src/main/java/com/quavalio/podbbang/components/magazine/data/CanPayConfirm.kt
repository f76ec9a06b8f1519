package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The confirmation an issue purchase shows: a title and message from the server. */
@Parcelize
data class CanPayConfirm(
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("description") val description: String? = null
) : Parcelable
