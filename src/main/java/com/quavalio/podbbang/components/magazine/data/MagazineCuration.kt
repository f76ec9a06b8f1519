package com.quavalio.podbbang.components.magazine.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A curation row of a magazine page: a heading and the episodes it gathers. */
@Parcelize
data class MagazineCuration(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("contents") val contents: List<MagazineEpisode>? = null
) : Parcelable
