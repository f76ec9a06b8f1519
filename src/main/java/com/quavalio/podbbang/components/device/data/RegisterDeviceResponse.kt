/*
 * Models a device registration reply holding an optional error and the Member it returns,
 * Parcelable for passing between components.
 */
package com.quavalio.podbbang.components.device.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterDeviceResponse(
        @SerializedName("error")
        val error: Error?,
        @SerializedName("member")
        val member: Member
) : Parcelable
