package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** What the member may do with a magazine or an issue: play it, comment on it. */
@Parcelize
data class Permissions(
    @SerializedName("canPlay") val canPlay: Boolean = false,
    @SerializedName("isPlayable") val isPlayable: Boolean = false,
    @SerializedName("canComment") val canComment: Boolean = false,
    @SerializedName("canShare") val canShare: Boolean = false,
    @SerializedName("commentAction") val commentAction: Boolean = false
) : Parcelable {
    val play: Boolean get() = canPlay
}
