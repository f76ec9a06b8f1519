/*
 * Carries a member id and authCode, parsed by Gson from matching JSON keys and passed as a
 * Parcelable.
 */
package com.quavalio.podbbang.components.device.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Member(
        @SerializedName("authCode")
        val authCode: String,
        @SerializedName("id")
        val id: String
) : Parcelable
